/*
 * Holds the sticker tool's UI settings as parcelable state: the sticker category list, the tool's
 * option and quick-option menus, and the color palette offered for stickers. Each list is a
 * property backed by a ValueDelegate from ImglySettings and starts with a default list in the
 * order declared. Callers replace the whole category list with setStickerLists, or add one sticker
 * at a time with addPersonalSticker, which rebuilds the personal category and writes it into the
 * list that stickerLists returns. checkLicences trims the option menu by product, and CREATOR
 * restores instances from a Parcel through the parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import resources.Colors
import resources.Drawables

import utils.DataSourceIdItemList

import color.ColorValue

import uiresources.Ids

import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.CheckableItem
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.panels.item.HeaderItem
import ly.img.android.pesdk.ui.panels.item.IdOnlyItem
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.LabelItem
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.RatioSpaceItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.ToggleIconItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Config class for the Sticker Editor, that can be hold in the State
 */
class UiConfigSticker @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Private backing for stickerLists; it starts empty until setStickerLists or
     * addPersonalSticker fills it.
     */
    private val stickerListsValue by ValueDelegate(
            DataSourceIdItemList<NamedItem>(), DataSourceIdItemList::class.java, RevertStrategy.PRIMITIVE, true,
            arrayOf(), null, null, null, null, null)

    /**
     * Default tool menu whose entries are told apart by numeric id; checkLicences relies on this
     * when it removes the entry with id 16.
     */
    val optionList by ValueDelegate(DataSourceArrayList<BaseItem>().also {
        it.add(OptionItem(16))
        it.add(OptionItem(14))
        it.add(OptionItem(13))
        it.add(CheckableItem(15,
                Ids.pesdk_stickerOptionTool_menuItem_textDrawInStickerIcon_text, Drawables.stickerOptionTextIcon))
        it.add(LabelItem(2, 0))
        it.add(LabelItem(1, 0))
        it.add(OptionItem(12))
        it.add(OptionItem(10))
        it.add(OptionItem(11))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * Quick options in display order; the two RatioSpaceItem entries split them into add/delete,
     * flip/front and the two toggles, which both start unchecked.
     */
    val quickOptionList by ValueDelegate(DataSourceArrayList<BaseItem>().also {
        it.add(ImageIconItem(0, Ids.addOptionName, ImageSource.create(Drawables.imgly_icon_add)))
        it.add(ImageIconItem(7, Ids.deleteOptionName, ImageSource.create(Drawables.imgly_icon_delete)))
        it.add(RatioSpaceItem(1))
        it.add(ImageIconItem(3, Ids.flipOptionName, ImageSource.create(Drawables.imgly_icon_horizontal_flip)))
        it.add(ImageOption(6, Ids.toFrontOptionName, ImageSource.create(Drawables.imgly_icon_to_front)))
        it.add(RatioSpaceItem(1))
        it.add(ToggleIconItem(9, Drawables.toggleLabelIcon, false))
        it.add(ToggleIconItem(8, Drawables.changeTextIcon, false))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The palette opens with an id-only custom color entry and then fixed named colors; .toInt()
     * turns each Long hex literal into the signed Int form that Android colors use.
     */
    val stickerColorList by ValueDelegate(DataSourceArrayList<ColorOptionItem>().also {
        it.add(IdOnlyItem(Colors.customColorName))
        it.add(ColorOptionItem(Colors.transparentColorName, ColorValue(Color.TRANSPARENT)))
        it.add(ColorOptionItem(Colors.whiteColorName, ColorValue(Color.WHITE)))
        it.add(ColorOptionItem(Colors.grayColorName, ColorValue(0xFF7D7D7D.toInt())))
        it.add(ColorOptionItem(Colors.blackColorName, ColorValue(Color.BLACK)))
        it.add(ColorOptionItem(Colors.lightBlueColorName, ColorValue(0xFF66CCFF.toInt())))
        it.add(ColorOptionItem(Colors.blueColorName, ColorValue(0xFF6686FF.toInt())))
        it.add(ColorOptionItem(Colors.purpleColorName, ColorValue(0xFF8666FF.toInt())))
        it.add(ColorOptionItem(Colors.orchidColorName, ColorValue(0xFFBD67E3.toInt())))
        it.add(ColorOptionItem(Colors.pinkColorName, ColorValue(0xFFFF65CB.toInt())))
        it.add(ColorOptionItem(Colors.redColorName, ColorValue(0xFFE75050.toInt())))
        it.add(ColorOptionItem(Colors.orangeColorName, ColorValue(0xFFF28855.toInt())))
        it.add(ColorOptionItem(Colors.goldColorName, ColorValue(0xFFFECC66.toInt())))
        it.add(ColorOptionItem(Colors.yellowColorName, ColorValue(0xFFFFF763.toInt())))
        it.add(ColorOptionItem(Colors.limeColorName, ColorValue(0xFFCBFF65.toInt())))
        it.add(ColorOptionItem(Colors.greenColorName, ColorValue(0xFF9CEF96.toInt())))
        it.add(ColorOptionItem(Colors.aquamarineColorName, ColorValue(0xFF54FFEA.toInt())))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * Return all sticker lists and categories.
     *
     * @see [addPersonalSticker]
     */
    val stickerLists
        get() = stickerListsValue

    /**
     * Adds the given sticker to the personal category and creates that category when none exists.
     * Example: for [Header, A, B] with no personal category, the index resolves to 1 and the new
     * category is inserted before A. If the list holds only headers, the index is -1 and the
     * category is appended.
     */
    fun addPersonalSticker(imageStickerItem: ImageStickerItem) {
        // Null both when no entry has this id and when the entry found is not a
        // StickerCategoryItem.
        val personalList = findStickerList("imgly_sticker_category_personal") as? StickerCategoryItem?

        val personalItems: ArrayList<NamedItem> = if (personalList == null) {
            // A capacity of 1 fits the single sticker added below.
            ArrayList(1)
        } else {
            // Copies the existing items, so the old category object is left as it was and a new
            // one takes its place.
            ArrayList(personalList.items)
        }

        // The rebuilt category holds the earlier personal stickers and then the one passed in.
        personalItems.add(imageStickerItem)

        // First non-header entry that is the personal category, or the first non-header entry when none exists yet.
        val personalListIndex = stickerLists.indexOfFirst { item ->
            item !is HeaderItem && (item.id == "imgly_sticker_category_personal"
                    || personalList == null)
        }

        // The category thumbnail always follows the sticker added most recently.
        val newPersonalList = StickerCategoryItem(
                "imgly_sticker_category_personal",
                Ids.personalCategoryName,
                imageStickerItem.thumbnailSource, personalItems)

        // The edits below go to the list object that this getter call returns.
        val stylePackItems = stickerLists

        // -1 means no non-header entry matched, so the category goes last.
        if (personalListIndex <= -1) {
            stylePackItems.add(newPersonalList)
        } else {
            // A new category is inserted before the first non-header entry and pushes it right; an
            // existing one is overwritten at its old index.
            if (personalList == null) {
                stylePackItems.add(personalListIndex, newPersonalList)
            } else {
                stylePackItems[personalListIndex] = newPersonalList
            }
        }
    }

    /**
     * Makes clone public; it returns the ImglySettings copy typed as Any, so callers must cast.
     */
    public override fun clone(): Any = super.clone()

    /**
     * Looks up a top-level entry by its string id.
     */
    fun findStickerList(key: String) = stickerLists.findById(key)

    /**
     * Add a new StickerCollection to the Stickers this list will replace the stored List on the
     * UiConfig Class.
     */
    fun setStickerLists(stickerLists: List<NamedItem>) {
        // Replaces the contents of the held list with the given entries instead of swapping in
        // another list object.
        this.stickerLists.replaceWith(stickerLists)
    }

    /**
     * Runs the base licence check first, then removes every menu entry with id 16 for any product
     * other than VESDK.
     */
    override fun checkLicences() {
        super.checkLicences()
        if (product != EditorProduct.VESDK) {
            optionList.removeAll { it.id == 16 }
        }
    }

    companion object {
        /** The static Parcelable Creator class to de-serialize this class from a Parcelable */
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigSticker> {
            // Goes through the Parcel constructor, which passes the parcel to ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigSticker {
                return UiConfigSticker(source)
            }

            // Returns an all-null array of the requested size.
            override fun newArray(size: Int): Array<UiConfigSticker?> {
                return arrayOfNulls(size)
            }
        }
    }
}
