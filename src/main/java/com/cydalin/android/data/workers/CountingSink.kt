/*
 * Forwards writes to a wrapped sink and keeps a running byte total, which it reports with the
 * body's length after each write.
 */
package com.cydalin.android.data.workers

import java.io.IOException
import okhttp3.RequestBody
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class CountingSink(sink: Sink, private val requestBody: RequestBody, private val onProgressUpdate: (Long, Long) -> Unit) : ForwardingSink(
    sink
) {
    private var bytesWritten: Long = 0

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Bytes are counted only after the wrapped write returns, so a throwing write is not
        // counted.
        super.write(source, byteCount)
        bytesWritten += byteCount
        onProgressUpdate(bytesWritten, requestBody.contentLength())
    }
}
