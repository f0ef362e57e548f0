package app.download.events;

import com.bralavex.bravator.DownloadActivity;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.DownloadInfo;
import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Reason;

/**
 * The activity must actually be a DownloadActivity. Otherwise every case throws
 * ClassCastException.
 */
public final class DownloadStatusRunnable implements Runnable {

    public final int caseId;
    public final FetchObserver<Download> activity;
    public final DownloadInfo payload;

    public DownloadStatusRunnable(FetchObserver<Download> activity, DownloadInfo info, int i) {
        this.caseId = i;
        this.activity = activity;
        this.payload = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 0 to 5 map to ADDED, COMPLETED, ERROR, PROGRESS_CHANGED, QUEUED and STARTED. Any
        // other caseId, including a negative or out-of-range one, falls through to
        // WAITING_ON_NETWORK.
        switch (caseId) {
            case 0:
                Reason event = Reason.DOWNLOAD_ADDED;
                ((DownloadActivity) activity).onChanged(payload, event);
                return;
            case 1:
                Reason eventDownloadCompleted = Reason.DOWNLOAD_COMPLETED;
                ((DownloadActivity) activity).onChanged(payload, eventDownloadCompleted);
                return;
            case 2:
                Reason eventDownloadError = Reason.DOWNLOAD_ERROR;
                ((DownloadActivity) activity).onChanged(payload, eventDownloadError);
                return;
            case 3:
                Reason eventProgress = Reason.DOWNLOAD_PROGRESS_CHANGED;
                ((DownloadActivity) activity).onChanged(payload, eventProgress);
                return;
            case 4:
                Reason eventQueued = Reason.DOWNLOAD_QUEUED;
                ((DownloadActivity) activity).onChanged(payload, eventQueued);
                return;
            case 5:
                Reason eventStarted = Reason.DOWNLOAD_STARTED;
                ((DownloadActivity) activity).onChanged(payload, eventStarted);
                return;
            default:
                Reason eventWaitingOnNetwork = Reason.DOWNLOAD_WAITING_ON_NETWORK;
                ((DownloadActivity) activity).onChanged(payload, eventWaitingOnNetwork);
                return;
        }
    }
}
