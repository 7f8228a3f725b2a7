// Stand-in names: the menu's panel and title data, pointed at the registry entries.
package menu

typealias PanelData = panel.PanelClassEntry
typealias TitleData = panel.PanelTitleEntry
