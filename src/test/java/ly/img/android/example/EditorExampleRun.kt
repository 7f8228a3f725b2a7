/*
 * Runs the start path an app uses and prints the result instead of asserting it. A host activity
 * writes a 64 x 48 PNG to its cache, names it as the source in a PESDK settings list, and starts
 * the editor through PhotoEditorBuilder. The intent recorded on the host's shadow then builds
 * PhotoEditorActivity, the main looper is drained, and the editor's view tree is printed from the
 * content root.
 */
package ly.img.android.example

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The editor library's example (README): an app starts the photo editor through PhotoEditorBuilder
 * with a settings list naming its photo, and this prints what the editor shows.
 */
@RunWith(RobolectricTestRunner::class)
class EditorExampleRun {
    @Test
    fun run() {
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = Uri.fromFile(photo)
        val builder = PhotoEditorBuilder(app)
        builder.withSettingsList(settings)
        builder.startForResult(app, 1)

        // Robolectric records the start instead of launching; the recorded intent carries the
        // settings list to the editor built below.
        val started = shadowOf(app).nextStartedActivityForResult
        println("The app started ${started.intent.component?.className} (request ${started.requestCode})")
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, started.intent).setup().get()
        // Runs work the editor posted during setup, so the printed tree shows its state after that
        // work.
        shadowOf(Looper.getMainLooper()).idle()
        println("The editor shows:")
        printViews(editor.findViewById(android.R.id.content), 1)
    }

    /**
     * Prints one line per view, indented two spaces per depth, and recurses into each child of a
     * ViewGroup at depth + 1; a hidden TextView with id title and text Hi prints as TextView
     * #title "Hi" (hidden).
     */
    private fun printViews(view: View, depth: Int) {
        // A view without an id gets no name, because looking up NO_ID as a resource entry would
        // throw.
        val id = if (view.id == View.NO_ID) "" else " #" + view.resources.getResourceEntryName(view.id)
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text + shown)
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), depth + 1)
    }
}
