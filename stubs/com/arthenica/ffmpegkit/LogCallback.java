/* Stand-in for FFmpegKit's log callback (FFmpegKit is not served). */
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
