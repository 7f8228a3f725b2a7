/*
 * Drives the app from its launcher screen on Robolectric against the local API server. One test
 * follows the start to MainActivity with its home fragment; the other has the server report a
 * newer version. printScreen dumps the visible view tree of the screen reached, and also a PNG
 * when native graphics are on.
 */
package com.cydalin.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.home.HomeFragment
import com.cydalin.android.activities.launch.StartScreenActivity
import com.cydalin.android.di.ENDPOINT_PROPERTY
import com.cydalin.android.stubs.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app from its launcher against the local API server. With -Dstart.print=true the start test
 * also prints the screen it reaches (the README's start command).
 */
open class StartTest : ServerAppTest() {
    @Test
    fun theStartReachesTheMainScreenWithHome() {
        Robolectric.buildActivity(StartScreenActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The start screen launches the next activity itself; waitFor polls the main looper until
        // Robolectric records that start, and taking the intent also removes it from the record.
        val next = waitFor { app.nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // MainActivity is built from the recorded intent, so it receives whatever the start screen
        // put in it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val home = waitFor { main.supportFragmentManager.findFragmentById(R.id.content_frame) as? HomeFragment }
        assertNotNull(home)
        if (!System.getProperty("start.print").isNullOrEmpty()) printScreen(main)
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialogAndAForcedOneOffersNoLater() {
        // Both cases run in one test, and the server's version is set before each start screen is
        // built.
        for (forced in listOf(false, true)) {
            server.setAppVersion(30500, "3.5.0", forced)
            Robolectric.buildActivity(StartScreenActivity::class.java).setup()
            val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }!!
            assertTrue(dialog.isShowing)
            // A forced update hides the negative button, so the update cannot be put off.
            assertEquals(if (forced) View.GONE else View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
            dialog.dismiss()
            // Clears the recorded dialogs, so the next round's waitFor cannot return the dialog
            // just dismissed.
            ShadowDialog.reset()
        }
    }

    private fun printScreen(activity: Activity) {
        println("activity: ${activity.javaClass.name}")
        // The PNG is written only under native graphics, as StartScreenshot runs; the view tree
        // below is printed in either mode.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the test's working directory.
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: target/start-screen.png")
        }
        fun walk(view: View, depth: Int) {
            // A hidden or gone view is skipped together with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            // getResourceEntryName throws for ids with no resource entry, so such views print
            // without a #name.
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
            println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
    }
}
