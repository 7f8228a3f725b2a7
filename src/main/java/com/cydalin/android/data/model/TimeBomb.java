/*
 * Holds a single public long named timebomb, zero until set.
 */
package com.cydalin.android.data.model;

public class TimeBomb {

    public long timebomb;

}
