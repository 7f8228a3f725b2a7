/*
 * Request body carrying the reason for a report, set once at construction.
 */
package com.cydalin.android.data.network.request;

public class FlagRequest {
    private String reportReason;

    public FlagRequest(String reportReason) {
        this.reportReason = reportReason;
    }
}
