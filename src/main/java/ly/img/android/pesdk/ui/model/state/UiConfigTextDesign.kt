/*
 * Holds the configuration of the text-design panel: the quick option entries, the selectable
 * text-design layouts, the text color choices, and the default layout and default text color.
 * Every value is declared through ValueDelegate with the same arguments apart from its initial
 * value and type, so each one is stored and restored by ImglySettings. The two default getters
 * start from a null backing value, fall back to the first usable list entry on first read, and
 * write that choice back. After that first read, later changes to the lists no longer affect the
 * default. isDirty always reports false, and CREATOR rebuilds an instance from a Parcel through
 * the same constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import colors.ColorAsset
import datasource.DataSourceIdItemList
import editorres.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorOptionDivider
import ly.img.android.pesdk.ui.panels.item.ButtonItem
import ly.img.android.pesdk.ui.panels.item.IconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.NoneItem
import ly.img.android.pesdk.ui.panels.item.RatioSpaceItem
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import textdesign.TextDesignLayout1
import textdesign.TextDesignLayout2
import textdesign.TextDesignLayout3
import textdesign.TextDesignLayout4
import textdesign.TextDesignLayout5
import textdesign.TextDesignLayout6
import textdesign.TextDesignLayout7
import textdesign.TextDesignLayout8
import textdesign.TextDesignLayout9
import textdesign.TextDesignLayout10
import textdesign.TextDesignLayout11
import textdesign.TextDesignLayout12
import textdesign.TextDesignLayout13
import textdesign.TextDesignLayout14
import textdesign.TextDesignLayout15
import textdesign.TextDesignLayout16
import textdesignres.R as TextDesignR

/**
 * Settings of the text-design panel
 *
 */
open class UiConfigTextDesign
/**
 * Constructs the settings class.
 *
 * @param parcel a Parcel with a serialized saved state
 */
@JvmOverloads
constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Can be initialized with instances of any Item of which subclass you want to appear in the menu.
     *
     *
     * The quick option list contain [BaseItem] or appropriate subclasses.
     *
     * @return A [DataSourceArrayList] with data source items you want to appear in the menu
     */
    val quickOptionList: DataSourceArrayList<BaseItem> by ValueDelegate(
            DataSourceArrayList<BaseItem>().apply {
                // 0 - 2
                add(IconItem(5))
                // The numbered group comments record list positions. Adding or removing an entry
                // shifts every later index, so those comments must be updated along with the list.
                add(IconItem(2))
                add(RatioSpaceItem(1))

                // 3 - 4
                add(NoneItem(0))
                // Entry 4 is an ImageOption with value 1, a title string and a preview drawable
                // from the editor resources. It sits right after the NoneItem at index 3.
                add(
                        ImageOption(
                                1,
                                TextDesignR.string.pesdk_none_title_name,
                                ImageSource.create(R.drawable.imgly_asset_text_design_none)))

                // 5
                add(RatioSpaceItem(1))

                // 6 - 7
                add(ButtonItem(3, R.drawable.imgly_icon_option_pipette, false))
                // The two ButtonItem entries close the list at indices 6 and 7. They take values 3
                // and 4, their icon drawables and false as the third argument.
                add(ButtonItem(4, R.drawable.imgly_icon_option_color_picker, false))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Returns the [TextDesignItem] List
     *
     * @return An [DataSourceIdItemList] with [TextDesignItem]
     */
    val textDesignList: DataSourceIdItemList<TextDesignItem> by ValueDelegate(
            DataSourceIdItemList<TextDesignItem>().apply {
                // Order matters here: when no default layout has been set, defaultLayoutId falls
                // back to the identifier of entry 0. Moving another item to the front therefore
                // changes the default. Each entry pairs a layout ID, a name string and a preview
                // image that share the same number, 1 through 16.
                add(TextDesignItem(
                        TextDesignLayout1.ID,
                        TextDesignR.string.text_design_name_1,
                        ImageSource.create(TextDesignR.drawable.text_design_image_1)
                ))
                // The entries below follow the same pattern. Keep the layout class, name resource
                // and image resource numbers in step when adding or removing one.
                add(TextDesignItem(
                        TextDesignLayout2.ID,
                        TextDesignR.string.text_design_name_2,
                        ImageSource.create(TextDesignR.drawable.text_design_image_2)
                ))
                add(TextDesignItem(
                        TextDesignLayout3.ID,
                        TextDesignR.string.text_design_name_3,
                        ImageSource.create(TextDesignR.drawable.text_design_image_3)
                ))
                add(TextDesignItem(
                        TextDesignLayout4.ID,
                        TextDesignR.string.text_design_name_4,
                        ImageSource.create(TextDesignR.drawable.text_design_image_4)
                ))
                add(TextDesignItem(
                        TextDesignLayout5.ID,
                        TextDesignR.string.text_design_name_5,
                        ImageSource.create(TextDesignR.drawable.text_design_image_5)
                ))
                add(TextDesignItem(
                        TextDesignLayout6.ID,
                        TextDesignR.string.text_design_name_6,
                        ImageSource.create(TextDesignR.drawable.text_design_image_6)
                ))
                add(TextDesignItem(
                        TextDesignLayout7.ID,
                        TextDesignR.string.text_design_name_7,
                        ImageSource.create(TextDesignR.drawable.text_design_image_7)
                ))
                add(TextDesignItem(
                        TextDesignLayout8.ID,
                        TextDesignR.string.text_design_name_8,
                        ImageSource.create(TextDesignR.drawable.text_design_image_8)
                ))
                add(TextDesignItem(
                        TextDesignLayout9.ID,
                        TextDesignR.string.text_design_name_9,
                        ImageSource.create(TextDesignR.drawable.text_design_image_9)
                ))
                add(TextDesignItem(
                        TextDesignLayout10.ID,
                        TextDesignR.string.text_design_name_10,
                        ImageSource.create(TextDesignR.drawable.text_design_image_10)
                ))
                add(TextDesignItem(
                        TextDesignLayout11.ID,
                        TextDesignR.string.text_design_name_11,
                        ImageSource.create(TextDesignR.drawable.text_design_image_11)
                ))
                add(TextDesignItem(
                        TextDesignLayout12.ID,
                        TextDesignR.string.text_design_name_12,
                        ImageSource.create(TextDesignR.drawable.text_design_image_12)
                ))
                add(TextDesignItem(
                        TextDesignLayout13.ID,
                        TextDesignR.string.text_design_name_13,
                        ImageSource.create(TextDesignR.drawable.text_design_image_13)
                ))
                add(TextDesignItem(
                        TextDesignLayout14.ID,
                        TextDesignR.string.text_design_name_14,
                        ImageSource.create(TextDesignR.drawable.text_design_image_14)
                ))
                add(TextDesignItem(
                        TextDesignLayout15.ID,
                        TextDesignR.string.text_design_name_15,
                        ImageSource.create(TextDesignR.drawable.text_design_image_15)
                ))
                add(TextDesignItem(
                        TextDesignLayout16.ID,
                        TextDesignR.string.text_design_name_16,
                        ImageSource.create(TextDesignR.drawable.text_design_image_16)
                ))
            },
            DataSourceIdItemList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    // ------------------------------------------------------------------------------------------------
    // Settings as private objects

    private val colorListValue: DataSourceArrayList<ColorOptionItem> by ValueDelegate(
            DataSourceArrayList<ColorOptionItem>().apply {
                // Entry 0 is the first item that is not a ColorOptionDivider. With no default
                // color set, defaultTextColor therefore returns Color.WHITE from this list, so
                // reordering the list changes the default.
                add(ColorItem(R.string.pesdk_color_option_textcolor_0_name, ColorAsset(Color.WHITE)))
                // The negative literals are ordinary signed ARGB ints: any color whose alpha byte
                // has its top bit set is negative as a Kotlin Int.
                add(ColorItem(R.string.pesdk_color_option_textcolor_1_name, ColorAsset(-0x828283)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_2_name, ColorAsset(Color.BLACK)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_3_name, ColorAsset(-10040065)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_4_name, ColorAsset(-10057985)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_5_name, ColorAsset(-7969025)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_6_name, ColorAsset(-4364317)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_7_name, ColorAsset(-39477)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_8_name, ColorAsset(-1617840)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_9_name, ColorAsset(-882603)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_10_name, ColorAsset(-78746)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_11_name, ColorAsset(-2205)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_12_name, ColorAsset(-3408027)))
                add(ColorItem(R.string.pesdk_color_option_textcolor_13_name, ColorAsset(-6492266)))
                // This list is reachable from outside only through colorList, which returns this
                // same object rather than a copy.
                add(ColorItem(R.string.pesdk_color_option_textcolor_14_name, ColorAsset(-11206678)))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    // Null means no default chosen yet. The type is the boxed Integer class so that null can be
    // stored. The defaultTextColor getter fills this value on its first read.
    private var defaultTextColorValue: Int? by ValueDelegate(
            null,
            Int::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    // Null means no default chosen yet. The defaultLayoutId getter replaces it with the first
    // layout's identifier on first read.
    private var defaultLayoutIdValue: String? by ValueDelegate(
            null,
            String::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    // ------------------------------------------------------------------------------------------------
    // Public API

    override fun isDirty(): Boolean =
            false

    /**
     * Can be initialized with instances of any [ColorItem] which you want to appear in the color picker grid.
     *
     * @return An [ArrayList] with [ColorItem]
     */
    val colorList: ArrayList<ColorOptionItem>
        get() = colorListValue

    /**
     * Provides default layout id
     *
     * @return String of the default layout id
     * @throws java.lang.RuntimeException If the list is empty this exception will be thrown
     */
    val defaultLayoutId: String
        get() {
            // A value already stored, whether set earlier or cached by a previous read, is
            // returned as is.
            var layoutId = defaultLayoutIdValue
            if (layoutId == null) {
                // An empty layout list with no stored default cannot produce an ID, so the getter
                // throws instead of returning a value.
                if (textDesignList.isEmpty()) {
                    throw RuntimeException("The UiConfigTextDesign.textDesignList is empty, please provide at minimum one item or set UiConfigTextDesign.setDefaultLayoutId((String id)")
                }
                // With the shipped list, the first read yields TextDesignLayout1.ID.
                layoutId = textDesignList[0]!!.identifier
                // Storing the derived ID means later reads skip the list entirely, even if it has
                // been reordered or cleared since.
                defaultLayoutIdValue = layoutId
            }
            // After this branch, layoutId is non-null either way, which lets the getter return a
            // non-null String.
            return layoutId
        }

    /**
     * Provides default text color
     *
     * @return the default text color
     * @throws java.lang.RuntimeException If the list is empty this exception will be thrown
     */
    val defaultTextColor: Int
        get() {
            // A stored color, whether set earlier or cached by a previous read, short-circuits the
            // whole search.
            var textColor = defaultTextColorValue
            if (textColor == null) {
                // This empty check guards the loop below: with no items, colorItem would stay
                // null.
                if (colorList.isEmpty()) {
                    throw RuntimeException("The UiConfigTextDesign.textColorList is empty, please provide at minimum one item or set UiConfigTextDesign.setDefaultTextColor(int color)")
                }
                // Stops at the first entry that is not a divider, otherwise the last entry is used
                var colorItem: ColorOptionItem? = null
                // colorListValue and colorList are the same object, so the empty check above
                // applies to this loop. Example: the shipped list starts with the white ColorItem,
                // so the loop stops on its first pass.
                for (item in colorListValue) {
                    colorItem = item
                    if (colorItem !is ColorOptionDivider) {
                        break
                    }
                }
                // The ColorAsset's int is read once and cached. Changing the list's first color
                // afterwards does not change the returned default.
                textColor = colorItem!!.color!!.getColor()
                // The write-back makes the fallback sticky, the same way defaultLayoutId caches
                // its value.
                defaultTextColorValue = textColor
            }
            return textColor
        }

    // Overridden only to make clone public. The copy comes entirely from ImglySettings.clone, and
    // callers must cast the returned Any.
    public override fun clone(): Any {
        return super.clone()
    }

    // The companion object exposes CREATOR as a static field through @JvmField, which is where
    // Android's Parcelable machinery looks for it.
    companion object {

        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTextDesign> = object : Parcelable.Creator<UiConfigTextDesign> {
            // Passes the Parcel to the constructor, which hands it to ImglySettings so the saved
            // values are restored instead of the defaults above.
            override fun createFromParcel(source: Parcel) = UiConfigTextDesign(source)
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int) = arrayOfNulls<UiConfigTextDesign?>(size)
        }
    }
}
