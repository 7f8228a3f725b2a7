// Example: the engine's part for fenrerel's plugin (no Flutter engine here). Run it under Robolectric,
// where android.os.Build answers, from the repository root:
//   mvn -B -q test -Dtest=FenrerelExampleRun -Dsurefire.failIfNoSpecifiedTests=false
@file:JvmName("FenrerelExample")

package fenrerel.example

import fenrerel.plugin.FenrerelPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler
import io.flutter.plugin.common.BinaryMessenger.BinaryReply
import io.flutter.plugin.common.MethodChannel
import java.nio.ByteBuffer

/**
 * The engine's messenger: a message sent on a channel goes to the handler registered under that
 * name; with none registered the sender gets an empty reply, as from the engine.
 */
class EngineMessenger : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessageHandler>()

    fun hasHandler(channel: String): Boolean = channel in handlers

    override fun setMessageHandler(channel: String, handler: BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        val reply = callback ?: BinaryReply { }
        handlers[channel]?.onMessage(message, reply) ?: reply.reply(null)
    }
}

/** Prints what came back for a call. */
class PrintedReply(private val method: String) : MethodChannel.Result {
    override fun success(result: Any?) = println("$method -> success: $result")
    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
        println("$method -> error $errorCode: $errorMessage")
    override fun notImplemented() = println("$method -> not implemented")
}

fun main() {
    val engine = EngineMessenger()
    val binding = FlutterPlugin.FlutterPluginBinding(engine)
    val plugin = FenrerelPlugin()
    plugin.onAttachedToEngine(binding)
    println("attached: a handler on \"fenrerel\": ${engine.hasHandler("fenrerel")}")

    val dart = MethodChannel(engine, "fenrerel") // the Dart side of the channel
    for (method in listOf("getPlatformVersion", "getBatteryLevel")) {
        try {
            dart.invokeMethod(method, null, PrintedReply(method))
        } catch (e: LinkageError) {
            // android.os.Build reads the release from the device's system properties through a native
            // call that only Android (or Robolectric, as in the tests) provides: a plain JVM has none.
            println("$method -> no reply: android.os.Build cannot load outside Android (${e.cause ?: e})")
        }
    }

    plugin.onDetachedFromEngine(binding)
    println("detached: a handler on \"fenrerel\": ${engine.hasHandler("fenrerel")}")
}
