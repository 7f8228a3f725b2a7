package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import panel.PanelClassEntry
import java.io.File

/** The panels' event tables, as the editor's state handler delivers the settings' events to its open panel. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PanelEventTablesTest {
    private val app: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun thePipettesColourReachesTheLayerOfTheOpenColourPanel() {
        UiState.getPanelRegistry(PanelClassEntry("text_fg", ColorOptionTextForegroundToolPanel::class.java))
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = Uri.fromFile(File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        })
        PhotoEditorBuilder(app).apply { withSettingsList(settings) }.startForResult(app, 1)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivityForResult.intent).setup().get()
        idle()
        val text = TextLayerSettings()
        editor.stateHandler[LayerListSettings::class].setSelectedLayer(text)
        editor.stateHandler[UiStateMenu::class].openTool("text_fg")
        idle()

        editor.stateHandler[ColorPipetteState::class].color = 0xFF336699.toInt()
        idle()
        assertEquals(0xFF336699.toInt(), text.textColors.foregroundColor)
    }
}
