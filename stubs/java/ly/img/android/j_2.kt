// Stand-in for the editor SDK's resource holder of the placeholder image a sticker category without
// a thumbnail shows.
package ly.img.android

object j_2 {
    @JvmField val a = com.cydalin.android.R.drawable.imgly_icon_placeholder
}
