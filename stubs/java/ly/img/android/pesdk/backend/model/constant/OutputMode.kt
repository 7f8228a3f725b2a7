// Stand-in for the editor SDK's output modes: when saving renders an output.
package ly.img.android.pesdk.backend.model.constant

enum class OutputMode { EXPORT_ALWAYS, EXPORT_ONLY_SETTINGS_LIST, EXPORT_IF_NECESSARY }
