// Stand-in for the editor SDK's sticker category as the sticker panel knows it: the stickers it
// shows in its grid.
package ly.img.android.pesdk.ui.panels.item

interface StickerListItem {
    val items: ArrayList<NamedItem>
}
