// Stand-in for the editor SDK's video library category of the user's own clips.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class PersonalVideoClipsItem : NamedItem("imgly_video_clip_category_personal", null, null) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
