package app.download.events;

import callbacks.ListenerHolder;
import listeners.DownloadListener;
import results.ResultPair;

/**
 * Delivers one of two results, and caseId selects which one.
 */
public final class CallbackRunnable implements Runnable {

    public final int caseId;
    public final ListenerHolder owner;
    public final ResultPair payload;

    public CallbackRunnable(ListenerHolder holder, ResultPair result, int i) {
        this.caseId = i;
        this.owner = holder;
        this.payload = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Case 0 delivers primaryResult to primaryListener. Any other caseId delivers
        // secondaryResult to secondaryListener.
        switch (caseId) {
            case 0:
                DownloadListener downloadListener = (DownloadListener) this.owner.primaryListener;
                // If no listener is set, the result is dropped without any effect.
                if (downloadListener != null) {
                    downloadListener.onResult(this.payload.primaryResult);
                    return;
                }
                return;
            default:
                DownloadListener secondListener = (DownloadListener) this.owner.secondaryListener;
                if (secondListener != null) {
                    secondListener.onResult(this.payload.secondaryResult);
                    return;
                }
                return;
        }
    }
}
