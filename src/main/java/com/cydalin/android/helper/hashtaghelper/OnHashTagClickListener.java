/*
 * Callback invoked with a clicked hashtag and an accompanying type string.
 */
package com.cydalin.android.helper.hashtaghelper;

public interface OnHashTagClickListener {
    void onHashTagClicked(String hashTag, String hashType);
}
