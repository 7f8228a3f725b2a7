/*
 * Holds an upload outcome: either an integer progress value or the finished result of the generic
 * type.
 */
package com.cydalin.android.data.workers

sealed class CountingRequestResult<out UploadResult> {

    data class Progress<out UploadResult>(val progress: Int) : CountingRequestResult<UploadResult>()

    data class Completed<out UploadResult>(val result: UploadResult) : CountingRequestResult<UploadResult>()

}
