package com.cydalin.android.activities.fullScreen

import com.cydalin.android.data.model.Present

class ExtendedFeedHolder private constructor() {

    companion object {

        private var sharedInstance: ExtendedFeedHolder? = null

        /**
         * Created on first call without locking; all callers share one presents list and position
         * until the process ends.
         */
        fun getInstance(): ExtendedFeedHolder {
            return if (sharedInstance == null) {
                sharedInstance = ExtendedFeedHolder()
                sharedInstance!!
            } else {
                sharedInstance!!
            }
        }
    }

    /**
     * Presents held for the extended feed
     */
    var presents: MutableList<Present> = arrayListOf()

    /**
     * Index of the present to start displaying from
     */
    var position = 0

}
