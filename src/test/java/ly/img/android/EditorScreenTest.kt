package ly.img.android

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorBuilder
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * What the editor library's screen tests share: a host activity that starts the editor as an app does
 * (a builder with a settings list), a photo to edit, and the main looper run until a thing holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class EditorScreenTest {
    protected val app: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A PNG photo of [width] x [height] in the host's cache. */
    protected fun photo(width: Int = 8, height: Int = 8): Uri = Uri.fromFile(File(app.cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, for at most five seconds. */
    protected fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    /** Starts the photo editor through PhotoEditorBuilder with [settings]. */
    protected fun startPhotoEditor(settings: SettingsList): PhotoEditorActivity {
        PhotoEditorBuilder(app).apply { withSettingsList(settings) }.startForResult(app, 1)
        return Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivityForResult.intent).setup().get()
            .also { idle() }
    }

    /** Starts [activityClass] through EditorBuilder with [settings], behind no permission request. */
    protected fun <T : Activity> startEditor(activityClass: Class<T>, settings: SettingsList): T {
        EditorBuilder(app, activityClass).withSettingsList(settings).requestPermissions(app, 1, emptyArray())
        return Robolectric.buildActivity(activityClass, shadowOf(app).nextStartedActivityForResult.intent).setup().get()
            .also { idle() }
    }
}
