/* Stand-in for FFmpegKit's log line (FFmpegKit is not served): one line that ffmpeg printed. */
package com.arthenica.ffmpegkit;

public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
