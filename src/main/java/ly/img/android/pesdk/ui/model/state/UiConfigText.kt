/*
 * Holds the text tool's UI settings as parcelable values: the option rows, the font list and its
 * previews, the color presets, and default text values that are resolved lazily. Each property is
 * declared through ValueDelegate with a default value, and the whole object is rebuilt from a
 * Parcel through CREATOR. The font list carries a listener that rebuilds fontPreviewList after
 * each change, so callers only edit fonts and the previews follow. The default getters return a
 * stored value if one is set. Otherwise they derive it from the first usable list entry, store it
 * and return it, and they throw when that list is empty.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.Size
import color.ColorValue
import commonres.Labels
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AlignOption
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem
import ly.img.android.pesdk.ui.panels.item.IdOption
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.NoColorItem
import ly.img.android.pesdk.ui.panels.item.RatioSpaceItem
import ly.img.android.pesdk.ui.panels.item.ResourceOption
import ly.img.android.pesdk.ui.panels.item.SizeOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import res.ColorIds
import res.Icons

/**
 * This config represents a possible definition of the text options.
 *
 * ```
 * config.setFontList(
 *   listOf(
 *     FontItem("Font", "myfont1"),
 *     FontItem("Brush", "myfont2"),
 *     FontItem("Comic Sans", "myfont3")
 *   )
 * )
 * ```
 */
class UiConfigText(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * Starts with five entries; checkLicences later removes every entry with id 13 unless the
   * product is VESDK.
   */
  var optionList: DataSourceArrayList<BaseItem> by ValueDelegate(
    DataSourceArrayList<BaseItem>().apply {
      add(IdOption(13))
      add(IdOption(2))
      add(SizeOption(3, 0))
      add(SizeOption(4, 0))
      add(AlignOption(5, Paint.Align.CENTER))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * The two RatioSpaceItem(1) entries sit on either side of the alignment ImageOption, so removing
   * one entry shifts the layout of its neighbours.
   */
  var quickOptionsList: DataSourceArrayList<BaseItem> by ValueDelegate(
    DataSourceArrayList<BaseItem>().apply {
      add(ToggleOption(0))
      add(ToggleOption(9))
      add(RatioSpaceItem(1))
      add(ImageOption(8, Labels.textAlignment, ImageSource.create(Icons.textAlignment)))
      add(RatioSpaceItem(1))
      add(ResourceOption(11, Icons.font, false))
      add(ResourceOption(12, Icons.colors, false))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Each handled callback clears fontPreviewList and rebuilds it from the whole data list, not
   * just the changed range, so preview order always matches font order. The listener reads the
   * fontPreviewList property when it runs, so it writes into whatever list that property holds at
   * that moment.
   */
  var fontList: DataSourceIdItemList<FontItem> by ValueDelegate(
    DataSourceIdItemList<FontItem>().apply {
      // Keeps the font preview list in sync with the font list
      setListener(object : DataSourceArrayList.Listener {
        override fun onItemsReset(data: MutableList<*>) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }

        override fun onItemChanged(data: MutableList<*>, position: Int) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }

        override fun onRangeChanged(data: MutableList<*>, positionStart: Int, itemCount: Int) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }

        // Left empty on purpose: the rebuild happens in onRangeInserted, once the new items are
        // actually in data.
        override fun onRangeInserting(data: MutableList<*>, positionStart: Int, itemCount: Int) {
        }

        override fun onRangeInserted(data: MutableList<*>, positionStart: Int, itemCount: Int) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }

        override fun onItemInserted(data: MutableList<*>, position: Int) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }

        override fun onItemMoved(data: MutableList<*>, position: Int) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }

        override fun onItemRemoved(data: MutableList<*>, position: Int) {
          addFontPreviews(
            data,
            fontPreviewList.apply { clear() }
          )
        }
      })
    },
    DataSourceIdItemList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Starts empty; in this class it is filled only by the fontList listener through
   * addFontPreviews.
   */
  var fontPreviewList: DataSourceIdItemList<FontPreviewItem> by ValueDelegate(
    DataSourceIdItemList<FontPreviewItem>(),
    DataSourceIdItemList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * The first entry is a NoColorItem, so getDefaultTextColorValue skips it and picks white
   * (0xFFFFFFFF) as the default text color.
   */
  var textColorList: DataSourceArrayList<ColorOptionItem> by ValueDelegate(
    DataSourceArrayList<ColorOptionItem>().apply {
      add(NoColorItem(id = ColorIds.noColor))
      add(ColorOptionItem(id = ColorIds.white, color = ColorValue(0xFFFFFFFF.toInt())))
      add(ColorOptionItem(id = ColorIds.gray, color = ColorValue(0xFF7D7D7D.toInt())))
      add(ColorOptionItem(id = ColorIds.black, color = ColorValue(0xFF000000.toInt())))
      add(ColorOptionItem(id = ColorIds.lightBlue, color = ColorValue(0xFF66CCFF.toInt())))
      add(ColorOptionItem(id = ColorIds.blue, color = ColorValue(0xFF6686FF.toInt())))
      add(ColorOptionItem(id = ColorIds.purple, color = ColorValue(0xFF8666FF.toInt())))
      add(ColorOptionItem(id = ColorIds.magenta, color = ColorValue(0xFFBD67E3.toInt())))
      add(ColorOptionItem(id = ColorIds.pink, color = ColorValue(0xFFFF65CB.toInt())))
      add(ColorOptionItem(id = ColorIds.red, color = ColorValue(0xFFE75050.toInt())))
      add(ColorOptionItem(id = ColorIds.orange, color = ColorValue(0xFFF28855.toInt())))
      add(ColorOptionItem(id = ColorIds.gold, color = ColorValue(0xFFFECC66.toInt())))
      add(ColorOptionItem(id = ColorIds.yellow, color = ColorValue(0xFFFFF763.toInt())))
      add(ColorOptionItem(id = ColorIds.lime, color = ColorValue(0xFFCBFF65.toInt())))
      add(ColorOptionItem(id = ColorIds.green, color = ColorValue(0xFF9CEF96.toInt())))
      add(ColorOptionItem(id = ColorIds.aqua, color = ColorValue(0xFF54FFEA.toInt())))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * The first entry that is not a NoColorItem is transparent (0x00000000), so the derived default
   * background is fully transparent.
   */
  var textBackgroundColorList: DataSourceArrayList<ColorOptionItem> by ValueDelegate(
    DataSourceArrayList<ColorOptionItem>().apply {
      add(NoColorItem(id = ColorIds.noColor))
      add(ColorOptionItem(id = ColorIds.transparent, color = ColorValue(0x00000000)))
      add(ColorOptionItem(id = ColorIds.white, color = ColorValue(0xFFFFFFFF.toInt())))
      add(ColorOptionItem(id = ColorIds.gray, color = ColorValue(0xFF7D7D7D.toInt())))
      add(ColorOptionItem(id = ColorIds.black, color = ColorValue(0xFF000000.toInt())))
      add(ColorOptionItem(id = ColorIds.lightBlue, color = ColorValue(0xFF66CCFF.toInt())))
      add(ColorOptionItem(id = ColorIds.blue, color = ColorValue(0xFF6686FF.toInt())))
      add(ColorOptionItem(id = ColorIds.purple, color = ColorValue(0xFF8666FF.toInt())))
      add(ColorOptionItem(id = ColorIds.magenta, color = ColorValue(0xFFBD67E3.toInt())))
      add(ColorOptionItem(id = ColorIds.pink, color = ColorValue(0xFFFF65CB.toInt())))
      add(ColorOptionItem(id = ColorIds.red, color = ColorValue(0xFFE75050.toInt())))
      add(ColorOptionItem(id = ColorIds.orange, color = ColorValue(0xFFF28855.toInt())))
      add(ColorOptionItem(id = ColorIds.gold, color = ColorValue(0xFFFECC66.toInt())))
      add(ColorOptionItem(id = ColorIds.yellow, color = ColorValue(0xFFFFF763.toInt())))
      add(ColorOptionItem(id = ColorIds.lime, color = ColorValue(0xFFCBFF65.toInt())))
      add(ColorOptionItem(id = ColorIds.green, color = ColorValue(0xFF9CEF96.toInt())))
      add(ColorOptionItem(id = ColorIds.aqua, color = ColorValue(0xFF54FFEA.toInt())))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * A null value means no color has been chosen yet. The value is set either by
   * setDefaultTextColor or by getDefaultTextColorValue on its first call.
   */
  private var defaultTextColorRaw: Int? by ValueDelegate<Int?>(
    null,
    Int::class.javaObjectType,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )
  /**
   * Has no setter in this class; it is filled only by getDefaultTextBackgroundColorValue the first
   * time that method derives a value.
   */
  private var defaultTextBackgroundColor: Int? by ValueDelegate<Int?>(
    null,
    Int::class.javaObjectType,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )
  /**
   * Stored on the first call of getDefaultFontId, so later changes to fontList do not change the
   * default font.
   */
  private var defaultFontIdValue: String? by ValueDelegate<String?>(
    null,
    String::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )
  /**
   * Declared as val with no other writer here, so getDefaultTextAlignment returns CENTER unless a
   * parceled value differs.
   */
  private val defaultTextAlignmentValue: Paint.Align by ValueDelegate(
    Paint.Align.CENTER,
    Paint.Align::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )


  /**
   * This sets the initial text color.
   *
   * Default value: the first text color preset
   * @param sourceColor The initial text color
   *
   */
  fun setDefaultTextColor(@ColorInt sourceColor: Int): UiConfigText {
    // Once this is set, getDefaultTextColorValue returns it and no longer derives a color from
    // textColorList.
    defaultTextColorRaw = sourceColor
    return this
  }


  /**
   * This sets the font list
   *
   * at least one font must be set, otherwise an exception is thrown when the default font is requested
   *
   * ```
   * config.setFontList(
   *   listOf(
   *     FontItem("Font", "myfont1"),
   *     FontItem("Brush", "myfont2"),
   *     FontItem("Comic Sans", "myfont3")
   *   )
   * )
   * ```
   * @param fontList The list of fonts
   *
   * @see FontItem
   */
  fun setFontList(@Size(min = 1) fontList: List<FontItem>): UiConfigText {
    // Replaces the contents of the existing list instance, which carries the preview-sync
    // listener. Assigning a new list to fontList would drop that listener.
    this.fontList.replaceWith(fontList)
    return this
  }


  /**
   * Always reports the settings as not dirty.
   */
  override fun isDirty(): Boolean = false

  @Suppress("unused")
  fun getDefaultFontId(): String {
    // Works as an Elvis chain: return the stored id, else take the first font's identifier and
    // store it through also, else throw. With an empty fontList, also stores null and the throw is
    // reached.
    return defaultFontIdValue ?: fontList.firstOrNull()?.identifier.also { defaultFontIdValue = it }
    ?: throw RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)")
  }

  fun getDefaultTextAlignment(): Paint.Align {
    return defaultTextAlignmentValue
  }

  fun getDefaultTextBackgroundColorValue(): Int {
    // Returns the stored background color, or derives one from textBackgroundColorList, stores it
    // and returns it.
    return defaultTextBackgroundColor ?: run {
      if (textBackgroundColorList.size > 0) {
        // First item that is not a NoColorItem, or the last item if there is none
        var item: ColorOptionItem? = null
        // The loop leaves item at the first entry that is not a NoColorItem. If every entry is a
        // NoColorItem, it leaves item at the last entry. With the default list it visits
        // NoColorItem, then transparent, and breaks there.
        for (option in textBackgroundColorList) {
          item = option
          if (option !is NoColorItem) break
        }
        // The size check guarantees at least one loop pass, so item is not null here.
        val color = item!!.color!!.argb
        defaultTextBackgroundColor = color
        color
      } else {
        throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextBackgroundColor(int color)")
      }
    }
  }

  fun getDefaultTextColorValue(): Int {
    // Same derivation as the background color. With the default textColorList, the loop passes
    // NoColorItem and stops at white, so 0xFFFFFFFF is stored and returned.
    return defaultTextColorRaw ?: run {
      if (textColorList.size > 0) {
        // First item that is not a NoColorItem, or the last item if there is none
        var item: ColorOptionItem? = null
        for (option in textColorList) {
          item = option
          if (option !is NoColorItem) break
        }
        val color = item!!.color!!.argb
        defaultTextColorRaw = color
        color
      } else {
        throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextColor(int color)")
      }
    }
  }

  /**
   * Runs the base license checks first, then removes every option with id 13 from optionList for
   * any product other than VESDK.
   */
  override fun checkLicences() {
    super.checkLicences()

    if (product != EditorProduct.VESDK) {
      optionList.removeAll { it.id == 13 }
    }
  }

  /**
   * Subclasses that override clone must call this. It only delegates to ImglySettings.
   */
  @CallSuper
  override fun clone(): Any = super.clone()

  /**
   * Appends one FontPreviewItem per FontItem in list, skipping elements of other types. It never
   * clears target, so every caller clears it first; without that, previews would be duplicated on
   * each change.
   */
  private fun addFontPreviews(list: List<*>, target: DataSourceIdItemList<FontPreviewItem>) =
    target.apply {
      list.forEach {
        if (it is FontItem) {
          add(FontPreviewItem(it.identifier, it.name))
        }
      }
    }

  companion object {
    /**
     * Required Android creator
     */
    @JvmField
    @Suppress("unused")
    val CREATOR = object : Parcelable.Creator<UiConfigText> {
      // Passes the parcel to the constructor, which forwards it to ImglySettings to restore the
      // stored values. newArray returns an array of nulls of the requested size.
      override fun createFromParcel(source: Parcel) = UiConfigText(source)
      override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
    }
  }
}
