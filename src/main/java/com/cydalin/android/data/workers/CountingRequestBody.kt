/*
 * Wraps an OkHttp request body so that writing it reports running bytes written and the total
 * length to a callback, through a CountingSink under a buffer.
 */
package com.cydalin.android.data.workers

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

class CountingRequestBody(private val requestBody: RequestBody, private val onProgressUpdate: (Long, Long) -> Unit) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = CountingSink(sink, this, onProgressUpdate).buffer()
        requestBody.writeTo(bufferedSink)
        // The flush pushes the last buffered bytes through CountingSink, so the final progress
        // callback fires.
        bufferedSink.flush()
    }
}
