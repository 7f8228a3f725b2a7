// Stand-in for com.arthenica:mobile-ffmpeg 4.4.LTS (not served here): one progress report of a run.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final long executionId;
    private final int time;

    public Statistics(long executionId, int time) {
        this.executionId = executionId;
        this.time = time;
    }

    public long getExecutionId() {
        return executionId;
    }

    /** Milliseconds of output written so far. */
    public int getTime() {
        return time;
    }
}
