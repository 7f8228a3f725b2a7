package ly.img.android.pesdk.ui.activity

/** The names other files give the editor's base activity and its context. */
typealias ImgLyActivity = EditorActivity2
typealias ImgLyContext = EditorContext
