// Stand-in for com.arthenica:mobile-ffmpeg 4.4.LTS (not served here): told the result of an asynchronous run.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
