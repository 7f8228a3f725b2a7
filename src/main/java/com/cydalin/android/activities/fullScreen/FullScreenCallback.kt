/*
 * Events that full-screen screens report to their host: comment counts, deletions, mute changes,
 * authentication prompts and play-next requests.
 */
package com.cydalin.android.activities.fullScreen

import com.cydalin.android.data.model.Present

interface FullScreenCallback {
    fun onCommentCountChanged(presentId: String, count: Int)
    fun onPresentDeleted(present: Present)
    fun onSoundMuteChanged(mute: Boolean)
    fun onAuthenticationShow()
    fun onPlayNext()
}
