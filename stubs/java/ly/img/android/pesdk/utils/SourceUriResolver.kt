// Stand-in for the editor SDK's source resolver: makes a clip's Uri one the editor can keep reading.
// A web address is downloaded and a shared (content) Uri copied into the app's cache; a file or
// resource Uri stays as it is.
package ly.img.android.pesdk.utils

import android.net.Uri
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL

object SourceUriResolver {
    /** The readable Uri of [uri]; null when it can't be read. */
    @JvmStatic
    fun resolveUri(stateHandler: StateHandler, uri: Uri): Uri? = try {
        when (uri.scheme) {
            "http", "https" -> copy(URL(uri.toString()).openStream())
            "content" -> AppContext.get().contentResolver.openInputStream(uri)?.let { copy(it) }
            else -> uri
        }
    } catch (e: IOException) {
        null
    }

    @JvmStatic
    fun synchronousFromShared(stateHandler: StateHandler, uri: Uri): Uri? = resolveUri(stateHandler, uri)

    /** The video of a library clip; an empty source when it can't be read. */
    @JvmStatic
    fun resolveVideoSource(stateHandler: StateHandler, uri: Uri): VideoSource = VideoSource(resolveUri(stateHandler, uri))

    private fun copy(input: InputStream): Uri = input.use {
        val file = File.createTempFile("source", null, AppContext.get().cacheDir)
        file.outputStream().use { out -> it.copyTo(out) }
        Uri.fromFile(file)
    }
}
