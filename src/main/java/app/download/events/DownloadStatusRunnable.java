/*
 * Forwards one download to a DownloadActivity's onChanged with a Reason picked by caseId, so a
 * status change can be replayed later as a Runnable. The activity field is typed as
 * FetchObserver<Download>, but run casts it to DownloadActivity, so any other observer fails with
 * ClassCastException when run executes.
 */
package app.download.events;

import com.bralavex.bravator.DownloadActivity;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.DownloadInfo;
import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Reason;

public final class DownloadStatusRunnable implements Runnable {

    public final int caseId;
    public final FetchObserver<Download> activity;
    public final DownloadInfo payload;

    public DownloadStatusRunnable(FetchObserver<Download> activity, DownloadInfo info, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
        this.payload = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // caseId 0 to 5 map to ADDED, COMPLETED, ERROR, PROGRESS_CHANGED, QUEUED and STARTED in
        // that order; every other value, negatives included, falls to WAITING_ON_NETWORK, so an
        // unknown id is reported as a network wait rather than failing.
        switch (caseId) {
            case 0:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_ADDED);
                return;
            case 1:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_COMPLETED);
                return;
            case 2:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_ERROR);
                return;
            case 3:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_PROGRESS_CHANGED);
                return;
            case 4:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_QUEUED);
                return;
            case 5:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_STARTED);
                return;
            default:
                ((DownloadActivity) activity).onChanged(payload, Reason.DOWNLOAD_WAITING_ON_NETWORK);
                return;
        }
    }
}
