/*
 * Delivers one DownloadInfo to every Func in the owning DownloadManager's listener registry,
 * holding the registry lock for the whole loop so other code synchronized on that lock cannot
 * change the list mid-iteration. All four caseId branches run the same loop, so the id does not
 * change who is notified or with what.
 */
package app.download.events;

import com.tonyodev.fetch2.DownloadInfo;
import com.tonyodev.fetch2core.Func;

import java.util.Iterator;

public final class ListenerNotifyRunnable implements Runnable {

    public final int caseId;
    public final DownloadManager owner;
    public final DownloadInfo payload;

    public ListenerNotifyRunnable(DownloadManager manager, DownloadInfo info, int caseId) {
        this.caseId = caseId;
        this.owner = manager;
        this.payload = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (caseId) {
            case 0:
                // Each listener gets the download while listenerRegistry.lock is held. When the
                // registry is empty, the method returns without effect.
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    while (it.hasNext()) {
                        ((Func) it.next()).call(payload);
                    }
                }
                return;
            case 1:
                // A listener that throws ends the loop, so later listeners miss this event, and
                // the exception leaves run once the lock is released.
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    // Listeners run on the calling thread while the lock is held, so a listener
                    // that blocks also blocks every thread waiting on the same lock.
                    while (it.hasNext()) {
                        ((Func) it.next()).call(payload);
                    }
                }
                return;
            case 2:
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    while (it.hasNext()) {
                        ((Func) it.next()).call(payload);
                    }
                }
                return;
            default:
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    while (it.hasNext()) {
                        ((Func) it.next()).call(payload);
                    }
                }
                return;
        }
    }
}
