// Stand-in for the editor SDK's anchor of a rect: the corner a position refers to.
package ly.img.android.pesdk.backend.model.constant

enum class Anchor { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
