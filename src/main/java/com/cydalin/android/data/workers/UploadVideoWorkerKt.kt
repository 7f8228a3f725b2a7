/*
 * Intent actions and the extra key that tie the upload notification buttons to
 * CancelRetryUploadReceiver.
 */
@file:JvmName("UploadVideoWorkerKt")

package com.cydalin.android.data.workers

internal const val ACTION_RETRY_UPLOAD = "com.cydalin.android.ACTION_RETRY"

internal const val ACTION_CANCEL_UPLOAD = "com.cydalin.android.ACTION_CANCEL"

internal const val EXTRA_UPLOAD_ID = "com.cydalin.android.UPLOAD_ID"
