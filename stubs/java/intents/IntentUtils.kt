// Stand-in for the editor SDK's intent helper: the system's picker for videos.
package intents

import android.content.Intent
import android.provider.MediaStore

object IntentUtils {
    /** Picks videos from the device's media; [allowMultiple] lets the user choose several. */
    @JvmStatic
    fun createVideoPickIntent(allowMultiple: Boolean): Intent = Intent(Intent.ACTION_PICK).apply {
        setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
    }
}
