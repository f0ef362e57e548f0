package app.download.events;

import com.bralavex.bravator.DownloadActivity;
import data.DownloadInfo;
import listeners.DownloadCallbacks;
import listeners.DownloadEvent;

/**
 * The activity must actually be a DownloadActivity. Otherwise every case throws
 * ClassCastException.
 */
public final class DownloadStatusRunnable implements Runnable {

    public final int caseId;
    public final DownloadCallbacks activity;
    public final DownloadInfo payload;

    public DownloadStatusRunnable(DownloadCallbacks activity, DownloadInfo info, int i) {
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
                DownloadEvent event = DownloadEvent.DOWNLOAD_ADDED;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, event);
                return;
            case 1:
                DownloadEvent eventDownloadCompleted = DownloadEvent.DOWNLOAD_COMPLETED;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, eventDownloadCompleted);
                return;
            case 2:
                DownloadEvent eventDownloadError = DownloadEvent.DOWNLOAD_ERROR;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, eventDownloadError);
                return;
            case 3:
                DownloadEvent eventProgress = DownloadEvent.DOWNLOAD_PROGRESS_CHANGED;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, eventProgress);
                return;
            case 4:
                DownloadEvent eventQueued = DownloadEvent.DOWNLOAD_QUEUED;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, eventQueued);
                return;
            case 5:
                DownloadEvent eventStarted = DownloadEvent.DOWNLOAD_STARTED;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, eventStarted);
                return;
            default:
                DownloadEvent eventWaitingOnNetwork = DownloadEvent.DOWNLOAD_WAITING_ON_NETWORK;
                ((DownloadActivity) activity).handleDownloadUpdate(payload, eventWaitingOnNetwork);
                return;
        }
    }
}
