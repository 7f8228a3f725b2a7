/*
 * Talks to FenrerelPlugin the way Dart would. The plugin attaches to a FlutterPluginBinding built
 * on an EngineMessenger, and a MethodChannel named fenrerel on the same messenger sends the calls.
 * Each test attaches the plugin first, since before that the channel has no handler.
 */
package fenrerel.plugin

import android.os.Build
import fenrerel.example.EngineMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FenrerelPluginTest {
    private val engine = EngineMessenger()
    private val binding = FlutterPlugin.FlutterPluginBinding(engine)
    private val plugin = FenrerelPlugin()
    /**
     * Both sides use the channel name fenrerel on the same messenger, so calls reach the plugin's
     * handler.
     */
    private val dart = MethodChannel(engine, "fenrerel")

    /** Sends one call through the channel, as the Dart side would, and returns what came back. */
    private fun call(method: String): String {
        // The answer is read right after invokeMethod, so a reply that arrives later leaves no
        // reply.
        var answer = "no reply"
        dart.invokeMethod(method, null, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success: $result" }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode: $errorMessage"
            }
            override fun notImplemented() { answer = "not implemented" }
        })
        return answer
    }

    @Test
    fun getPlatformVersionAnswersAndroidAndTheRelease() {
        plugin.onAttachedToEngine(binding)
        // The release must be non-blank for the next check to mean anything.
        assertTrue(Build.VERSION.RELEASE.isNotBlank())
        // The plugin answers Android, a space, then Build.VERSION.RELEASE.
        assertEquals("success: Android ${Build.VERSION.RELEASE}", call("getPlatformVersion"))
    }

    @Test
    fun anUnknownMethodIsNotImplemented() {
        plugin.onAttachedToEngine(binding)
        // A method the plugin does not know gets notImplemented.
        assertEquals("not implemented", call("getBatteryLevel"))
    }

    @Test
    fun afterDetachingTheChannelHasNoHandler() {
        plugin.onAttachedToEngine(binding)
        assertTrue(engine.hasHandler("fenrerel"))
        // Detaching removes the plugin's handler from the messenger.
        plugin.onDetachedFromEngine(binding)
        assertFalse(engine.hasHandler("fenrerel"))
        // the engine answers a call on it with an empty reply, which the caller sees as not implemented
        assertEquals("not implemented", call("getPlatformVersion"))
    }
}
