/*
 * Defers one of three DownloadManager callbacks for a single download, chosen by caseId.
 */
package app.download.events;

import com.tonyodev.fetch2.DownloadInfo;

public final class QueueActionRunnable implements Runnable {

    public final int caseId;
    public final DownloadManager owner;
    public final DownloadInfo payload;

    public QueueActionRunnable(DownloadManager manager, DownloadInfo info, int caseId) {
        this.caseId = caseId;
        this.owner = manager;
        this.payload = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 calls onAdded and 1 calls onCompleted; any other value, such as 2 or -1, calls
        // onQueued.
        switch (caseId) {
            case 0:
                owner.onAdded(this.payload);
                return;
            case 1:
                owner.onCompleted(this.payload);
                return;
            default:
                owner.onQueued(this.payload);
                return;
        }
    }
}
