// Stand-in for com.arthenica:mobile-ffmpeg 4.4.LTS (not served here): receives the progress reports.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
