// Stand-in for the editor SDK's history (undo and redo) state; here only the state the panels are told about.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class HistoryState : ImglyState()
