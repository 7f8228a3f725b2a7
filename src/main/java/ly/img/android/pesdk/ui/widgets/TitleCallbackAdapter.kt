package ly.img.android.pesdk.ui.widgets

/**
 * Adapter that wraps a Kotlin lambda callback for TitleOverlayView
 */
class TitleCallbackAdapter(private val callback: (Boolean) -> Unit) : TitleOverlayView.TitleResultListener {
  /**
   * Passes the result unchanged. TitleOverlayView only ever passes true.
   */
  override fun onResult(result: Boolean) {
    callback.invoke(result)
  }
}
