// Stand-in for the editor SDK's undo strategy of a setting value.
package ly.img.android.pesdk.backend.model.constant

enum class RevertStrategy { NONE, PRIMITIVE, CLONE_REVERT, REVERTIBLE_INTERFACE, SETTINGS_LIST_REVERT }
