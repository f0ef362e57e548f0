/* Stand-in for FFmpegKit's session callback (FFmpegKit is not served). */
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
