/*
 * Runs one of two stored listeners from a ListenerHolder on the matching result from a ResultPair,
 * chosen by caseId, so a listener call can be posted and run later as a Runnable.
 */
package app.download.events;

import callbacks.ListenerHolder;
import com.tonyodev.fetch2core.Func;
import results.ResultPair;

public final class CallbackRunnable implements Runnable {

    public final int caseId;
    public final ListenerHolder owner;
    public final ResultPair payload;

    public CallbackRunnable(ListenerHolder holder, ResultPair result, int caseId) {
        this.caseId = caseId;
        this.owner = holder;
        this.payload = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // caseId 0 pairs primaryListener with primaryResult; any other value, such as 1 or -5,
        // pairs secondaryListener with secondaryResult, and a null listener makes run return
        // without effect.
        switch (caseId) {
            case 0:
                Func downloadListener = (Func) this.owner.primaryListener;
                if (downloadListener != null) {
                    downloadListener.call(this.payload.primaryResult);
                    return;
                }
                return;
            default:
                Func secondListener = (Func) this.owner.secondaryListener;
                if (secondListener != null) {
                    secondListener.call(this.payload.secondaryResult);
                    return;
                }
                return;
        }
    }
}
