/*
 * Captures a download and its byte counts so DownloadManager.onProgress can be invoked later with
 * the values taken at construction.
 */
package app.download.events;

import com.tonyodev.fetch2.DownloadInfo;

public final class ProgressRunnable implements Runnable {

    /**
     * Passed through to onProgress unchanged, with no range check here, so any rule on their
     * values rests with that method.
     */
    public final long bytesDone;
    public final long bytesTotal;
    public final DownloadManager owner;
    public final DownloadInfo payload;

    public ProgressRunnable(DownloadManager manager, DownloadInfo info, long bytesDone, long bytesTotal) {
        this.owner = manager;
        this.payload = info;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    @Override // java.lang.Runnable
    public final void run() {
        owner.onProgress(payload, bytesDone, bytesTotal);
    }
}
