/* Stand-in for FFmpegKit's statistics (FFmpegKit is not served): how far ffmpeg has got. */
package com.arthenica.ffmpegkit;

public class Statistics {
    private final long sessionId;
    private final double time;

    public Statistics(long sessionId, double time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    /** The media time converted so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
