/* Stand-in for FFmpegKit's statistics callback (FFmpegKit is not served). */
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
