/*
 * Holds the brush tool settings: a color palette, hardness and size bounds, a quick menu and an
 * option bar, each stored as an ImglySettings value through a ValueDelegate. The brush color comes
 * from defaultBrushColor when it is set. Otherwise it is taken from the first palette entry that
 * is not a NoColorItem and cached back into defaultBrushColor. Once brushColor has been read,
 * later changes to the palette no longer change it; only withDefaultBrushColor does. The object
 * can be rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import brushresources.Drawables
import brushresources.Ids
import color.ColorValue
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ColorFillItem
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.NoColorItem
import ly.img.android.pesdk.ui.panels.item.RatioSpaceItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.SwitchItem
import ly.img.android.pesdk.ui.panels.item.ThumbnailItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import uiresources.CommonDrawables
import uiresources.CommonStrings

/** Configuration of the brush tool. */
open class UiConfigBrush(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Private, and exposed only through colors as a plain ArrayList; its order matters because
     * brushColor takes the first entry that is not a NoColorItem.
     */
    private var colorList: DataSourceArrayList<ColorOptionItem> by ValueDelegate(
        DataSourceArrayList<ColorOptionItem>().apply {
            // brushColor skips this entry, so it can never become the default color.
            add(NoColorItem(CommonStrings.color_none))
            // With the default palette this is the first entry brushColor accepts, so it becomes
            // the brush color when no default has been set.
            add(ColorOptionItem(CommonStrings.color_white, ColorValue(0xFFFFFFFF.toInt())))
            add(ColorOptionItem(CommonStrings.color_gray, ColorValue(0xFF7D7D7D.toInt())))
            add(ColorOptionItem(CommonStrings.color_black, ColorValue(0xFF000000.toInt())))
            add(ColorOptionItem(CommonStrings.color_light_blue, ColorValue(0xFF66CCFF.toInt())))
            add(ColorOptionItem(CommonStrings.color_blue, ColorValue(0xFF6686FF.toInt())))
            add(ColorOptionItem(CommonStrings.color_purple, ColorValue(0xFF8666FF.toInt())))
            add(ColorOptionItem(CommonStrings.color_orchid, ColorValue(0xFFBD67E3.toInt())))
            add(ColorOptionItem(CommonStrings.color_pink, ColorValue(0xFFFF65CB.toInt())))
            add(ColorOptionItem(CommonStrings.color_red, ColorValue(0xFFE75050.toInt())))
            add(ColorOptionItem(CommonStrings.color_orange, ColorValue(0xFFF28855.toInt())))
            add(ColorOptionItem(CommonStrings.color_gold, ColorValue(0xFFFECC66.toInt())))
            add(ColorOptionItem(CommonStrings.color_yellow, ColorValue(0xFFFFF763.toInt())))
            add(ColorOptionItem(CommonStrings.color_lime, ColorValue(0xFFCBFF65.toInt())))
            add(ColorOptionItem(CommonStrings.color_green, ColorValue(0xFF9CEF96.toInt())))
            add(ColorOptionItem(CommonStrings.color_turquoise, ColorValue(0xFF54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * If null, [brushColor] takes the color of the first item in [colors] that is not a
     * [NoColorItem] and stores it here.
     *
     * @see [withDefaultBrushColor]
     */
    private var defaultBrushColor: Int? by ValueDelegate(
        null,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * The maximum brush hardness.
     */
    var maximumHardness: Float by ValueDelegate(
        1f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * The minimum brush hardness.
     */
    var minimumHardness: Float by ValueDelegate(
        0.01f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * The maximum brush size.
     */
    var maximumSize: Float by ValueDelegate(
        0.125f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * The minimum brush size.
     */
    var minimumSize: Float by ValueDelegate(
        0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * QuickMenu for brush tool panel
     */
    val quickOptionList: DataSourceArrayList<BaseItem> by ValueDelegate(
        DataSourceArrayList<BaseItem>().apply {
            // No id repeats within this list or across it and optionList: the quick menu uses 7,
            // 6, 3 and 2, and the option bar uses 4, 1 and 5.
            add(ImageIconItem(7, Ids.delete_title, ImageSource.create(CommonDrawables.imgly_icon_delete)))
            add(SpaceItem(48))
            // The to-front option sits between two RatioSpaceItem entries with the same value.
            add(RatioSpaceItem(1))
            add(ImageOption(6, Ids.to_front_title, ImageSource.create(CommonDrawables.imgly_icon_to_front)))
            add(RatioSpaceItem(1))
            // The two switches come last, in the order 3 then 2.
            add(SwitchItem(3, CommonDrawables.first_toggle_icon, false))
            add(SwitchItem(2, CommonDrawables.second_toggle_icon, false))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Defines the option bar of the brush tool panel.
     */
    val optionList: DataSourceArrayList<ThumbnailItem> by ValueDelegate(
        DataSourceArrayList<ThumbnailItem>().apply {
            // The color fill item comes first in the option bar, ahead of the two thumbnail
            // options.
            add(ColorFillItem(4, 0))
            add(ThumbnailItem(1, Ids.first_option_title, ImageSource.create(CommonDrawables.first_option_icon)))
            // Unlike the entry above, this icon is taken from the brush-specific Drawables and not
            // from CommonDrawables.
            add(ThumbnailItem(5, Ids.second_option_title, ImageSource.create(Drawables.second_option_icon)))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Contains all brush colors to choose from.
     *
     * @see [ColorOptionItem]
     */
    val colors: ArrayList<ColorOptionItem>
        get() = colorList

    /**
     * Resolves in three steps: the stored default, then a search of the palette, then an exception
     * if the palette is empty.
     */
    val brushColor: Int
        get() {
            // A stored default always wins, whether withDefaultBrushColor set it or an earlier
            // read cached it.
            return if (defaultBrushColor != null) {
                defaultBrushColor!!
            } else if (colorList.isNotEmpty()) {
                // The search skips NoColorItem entries and stores the color it finds. If nothing
                // usable turns up, for example when the palette holds only the NoColorItem, the
                // result is -1 and nothing is stored, so the next read searches again.
                colorList.firstOrNull { it !is NoColorItem }?.getColorValue()?.getColor()
                    ?.also { defaultBrushColor = it } ?: -1
            } else {
                // Reached only when no default is stored and the palette is empty; calling
                // withDefaultBrushColor first avoids this, because the first branch returns before
                // the palette is checked.
                throw RuntimeException("The UiConfigBrush.colorList is empty, please provide at minimum one item or set UiConfigBrush.setDefaultBrushColor(String id)")
            }
        }

    /**
     * Sets the color returned by [brushColor].
     */
    fun withDefaultBrushColor(color: Int): UiConfigBrush {
        // Replaces any value that brushColor cached earlier, so from now on the palette is no
        // longer consulted.
        defaultBrushColor = color
        // Returning this lets the call be chained with other setup calls.
        return this
    }

    companion object {
        /**
         * JvmField turns this into a static field named CREATOR, which is the name Android's
         * Parcelable mechanism looks up.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigBrush> = object : Parcelable.Creator<UiConfigBrush> {
            // The parcel goes to the constructor, which passes it on to ImglySettings.
            override fun createFromParcel(parcel: Parcel) = UiConfigBrush(parcel)
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<UiConfigBrush?> = arrayOfNulls(size)
        }
    }
}
