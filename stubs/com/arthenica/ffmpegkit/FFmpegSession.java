/*
 * Stand-in for FFmpegKit's session (FFmpegKit is not served): the arguments of one ffmpeg run, its
 * callbacks, the lines it printed and its return code.
 */
package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong nextId = new AtomicLong(1);

    private final long sessionId = nextId.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final StringBuilder logs = new StringBuilder();
    private volatile ReturnCode returnCode;

    private FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                          LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public static FFmpegSession create(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                       LogCallback logCallback, StatisticsCallback statisticsCallback) {
        return new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * This getter and the callback getters below are package-private here, whereas FFmpegKit
     * declares them public. Code outside this package cannot call them against this class.
     */
    String[] getArguments() {
        return arguments;
    }

    FFmpegSessionCompleteCallback getCompleteCallback() {
        return completeCallback;
    }

    LogCallback getLogCallback() {
        return logCallback;
    }

    StatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    void setReturnCode(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    synchronized void addLog(String line) {
        logs.append(line).append('\n');
    }

    /** Everything ffmpeg printed so far; the run has ended once the complete callback is called. */
    public synchronized String getLogsAsString() {
        return logs.toString();
    }
}
