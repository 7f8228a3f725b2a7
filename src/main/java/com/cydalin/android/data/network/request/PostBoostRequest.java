/*
 * Request body giving the number of diamonds to spend on a boost.
 */
package com.cydalin.android.data.network.request;

public class PostBoostRequest {

    private int diamonds;

    /**
     * The no-argument constructor leaves diamonds at 0 until setDiamonds is called.
     */
    public PostBoostRequest() {
    }

    public PostBoostRequest(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }
}
