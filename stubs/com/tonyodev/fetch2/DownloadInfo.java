/* Stand-in for Fetch2's download record (Fetch2 is not served): one download and its state. */
package com.tonyodev.fetch2;

import java.util.Collections;
import java.util.Map;

public class DownloadInfo implements Download {
    public int id;
    public String namespace = "";
    public String url = "";
    public String file = "";
    public int group;
    public int priority;
    public Map<String, String> headers = Collections.emptyMap();
    public long downloaded;
    public long total = -1;
    public Status status = Status.NONE;
    public int networkType;
    public Error error = Error.NONE;
    public long created = System.currentTimeMillis();
    public String tag;
    public EnqueueAction enqueueAction = EnqueueAction.REPLACE_EXISTING;
    public long identifier;
    public boolean downloadOnEnqueue = true;
    public Map<String, String> extras = Collections.emptyMap();
    public int autoRetryMaxAttempts;
    public int autoRetryAttempts;

    @Override
    public int getId() {
        return id;
    }

    /** Percent downloaded, or -1 while the size is unknown. */
    @Override
    public int getProgress() {
        // Unlike Fetch2, which caps progress at 100, this stub gives more than 100 once downloaded
        // exceeds total.
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public Error getError() {
        return error;
    }
}
