/*
 * Applies frame settings to a SavedState. It loads the bundled frame pack when present, rebuilds
 * the frame tool's action options, and rebuilds the frame list from user items. Items whose
 * identifier matches a pack frame reuse that frame with optional name and thumbnail overrides,
 * while the rest are registered as new frame assets built from their image groups. With no items
 * configured, the whole pack becomes the frame list.
 */
package ly.img.android.sdk.config

import asset.FrameAsset
import datasource.DataSourceIdItemList
import frame.NativeImageGroups
import framepack.FramePack
import framepack.FrameStrings
import frameui.FrameAssets
import frameui.IconIds
import icons.ImageAssets
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.panels.item.IconOption

class FrameClass {

    var items: Array<FrameItem>? = null
    var actions: Array<FrameAction>? = null

    /** @suppress */
    fun applyOn(settingsList: SavedState) {
        try {
            // Stays empty when the frame pack is missing, so lookups find nothing and every user
            // item must supply its own image groups.
            val packFrames = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.FrameItem>()
            try {
                packFrames.addAll(FramePack.getFramePack())
            } catch (e: NoClassDefFoundError) {
                // The frame pack is not on the classpath
            }
            val assetConfig = settingsList.assetConfig

            val frameConfig = settingsList.getSettingsModel<UiConfigFrame>()

            // A null actions array keeps the existing options; a non-null one, even an empty one,
            // replaces them in array order.
            actions?.let {
                val optionList = frameConfig.optionList
                optionList.clear()

                it.forEach {
                    optionList.add(when (it) {
                        FrameAction.OPACITY -> IconOption(4, IconIds.OPACITY, ImageSource.create(ImageAssets.OPACITY))
                        FrameAction.REPLACE -> IconOption(5, IconIds.REPLACE, ImageSource.create(ImageAssets.REPLACE))
                        FrameAction.WIDTH -> IconOption(3, IconIds.WIDTH, ImageSource.create(ImageAssets.WIDTH))
                    })
                }
            }

            // The let block ends in a loop and so returns Unit, which means the trailing elvis
            // only runs when items is null.
            items?.let { userFrameItems ->
                val frameList = frameConfig.frameList
                frameList.clear()

                // The none frame is always inserted first, ahead of all user items.
                frameList.add(ly.img.android.pesdk.ui.panels.item.FrameItem("imgly_frame_none",
                        FrameStrings.NONE_TITLE, ImageSource.create(FrameAssets.NONE)))
                for (item in userFrameItems) {
                    // A missing identifier throws a RuntimeException that the NoClassDefFoundError
                    // handler does not catch, so it reaches the caller after earlier items were
                    // already added.
                    val itemId = item.identifier ?: throw RuntimeException("Frame item must have an identifier")
                    var frameItem = packFrames.getItemById(itemId, true)
                    // Only non-null overrides are applied, so a pack frame keeps its own name or
                    // thumbnail when the user item leaves them unset.
                    frameItem?.apply {
                        item.name?.let { name = it }
                        item.thumbnailURI?.uri?.let { thumbnailSource = ImageSource.create(it) }
                    }

                    if (frameItem == null) {
                        val imageGroup = item.imageGroups ?: throw RuntimeException("Frame image groups must be non null")

                        assetConfig.addAsset(true, FrameAsset(itemId, NativeImageGroups(
                                item.layoutMode.native,
                                imageGroup.top?.native,
                                imageGroup.left?.native,
                                imageGroup.right?.native,
                                imageGroup.bottom?.native
                        ), item.relativeScale, false))

                        frameItem = ly.img.android.pesdk.ui.panels.item.FrameItem(
                                itemId,
                                item.name,
                                item.thumbnailURI?.let { uri ->
                                    ImageSource.create(uri.uri)
                                }
                        )
                    }

                    frameList.add(frameItem)
                }
            } ?: frameConfig.setFrameList(packFrames)
        } catch (e: NoClassDefFoundError) {
            // The frame classes are not on the classpath
        }
    }
}
