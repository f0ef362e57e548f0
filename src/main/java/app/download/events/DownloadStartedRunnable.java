/*
 * Defers a call to DownloadManager.onStarted with a download, a list and a count, kept in untyped
 * fields that run casts back to their real types.
 */
package app.download.events;

import com.tonyodev.fetch2.DownloadInfo;

import java.util.List;

public final class DownloadStartedRunnable implements Runnable {

    public final int caseId;
    public final int count;
    public final Object extra;
    public final Object first;
    public final Object second;

    @Override // java.lang.Runnable
    public final void run() {
        switch (caseId) {
            case 0:
                ((DownloadManager) this.first).onStarted((DownloadInfo) this.second, (List) this.extra, this.count);
                return;
        }
    }

    /**
     * Callers must pair caseId with matching object types. A caseId other than 0 does nothing.
     */
    public DownloadStartedRunnable(Object first, Object second, Object extra, int count, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.extra = extra;
        this.count = count;
    }
}
