// Stand-in for the editor SDK's keys of the values a widget reads from its theme.
package theme

enum class ThemeKey { TRIM_HANDLE_VISIBLE }
