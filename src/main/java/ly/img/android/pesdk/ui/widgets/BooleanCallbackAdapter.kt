package ly.img.android.pesdk.ui.widgets

/**
 * Adapter that wraps a Kotlin lambda callback for ConfirmOverlayView
 */
class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : ConfirmOverlayView.OnResultListener {
  /**
   * Passes the result unchanged to the wrapped lambda.
   */
  override fun onResult(result: Boolean) {
    callback.invoke(result)
  }
}
