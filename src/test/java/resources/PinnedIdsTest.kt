/*
 * Checks that constant resource ids kept in several holder objects still name the expected editor
 * strings, layouts and drawables in the test application's resources.
 */
package resources

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zj.FirstResourceIds
import zl.SecondResourceIds

@RunWith(RobolectricTestRunner::class)
class PinnedIdsTest {
    @Test
    fun theNumericIdsNameTheEditorResources() {
        val res = RuntimeEnvironment.getApplication().resources
        // Text is compared exactly, so a changed wording fails here as much as a moved id.
        assertEquals("Flash auto", res.getString(StringIds.cameraButtonFlashAuto))
        assertEquals("No gallery app found", res.getString(StringIds.galleryNotFound))
        assertEquals("editor_camera_preview", res.getResourceEntryName(LayoutIds.cameraPreview))
        assertEquals("editor_layout_fourth", res.getResourceEntryName(SecondResourceIds.fourthResourceId))
        assertEquals("editor_icon_four", res.getResourceEntryName(DrawableIds.ICON_FOUR))
        // Only the width of the decoded bitmap is checked.
        assertEquals(48, android.graphics.BitmapFactory.decodeResource(res, FirstResourceIds.firstResourceId).width)
    }
}
