// Stand-in for the editor SDK's camera output targets.
package ly.img.android.pesdk.backend.model.constant

enum class OutputType { TEMP, GALLERY_URI, USER_URI }
