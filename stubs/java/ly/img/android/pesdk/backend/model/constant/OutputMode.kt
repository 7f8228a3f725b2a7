// Stand-in for the editor SDK's export modes: export always, only when something changed, or only
// the settings list.
package ly.img.android.pesdk.backend.model.constant

enum class OutputMode { EXPORT_ALWAYS, EXPORT_IF_NECESSARY, EXPORT_ONLY_SETTINGS_LIST }
