// Stand-in for the editor SDK's intent helper: an intent that picks content from the device,
// one item or several.
package support

import android.content.Intent

object IntentFactory {
    @JvmStatic
    fun create(allowMultiple: Boolean): Intent =
        Intent(Intent.ACTION_GET_CONTENT).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
}
