package app.download.events;

import data.DownloadInfo;

import com.google.android.gms.internal.ads.b0_2;

import java.util.Iterator;

/**
 * All four branches run the same body, so caseId does not change what happens.
 */
public final class ListenerNotifyRunnable implements Runnable {

    public final int caseId;
    public final DownloadManager owner;

    public ListenerNotifyRunnable(DownloadManager manager, DownloadInfo info, int i) {
        this.caseId = i;
        this.owner = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (caseId) {
            case 0:
                // The listeners are walked while holding listenerRegistry.lock. When the registry
                // is empty, the method returns without effect.
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    if (it.hasNext()) {
                        b0_2.v(it.next());
                        throw null;
                    }
                }
                return;
            case 1:
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    if (it.hasNext()) {
                        b0_2.v(it.next());
                        throw null;
                    }
                }
                return;
            case 2:
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    if (it.hasNext()) {
                        b0_2.v(it.next());
                        throw null;
                    }
                }
                return;
            default:
                synchronized (owner.listenerRegistry.lock) {
                    Iterator it = owner.listenerRegistry.listeners.iterator();
                    if (it.hasNext()) {
                        b0_2.v(it.next());
                        throw null;
                    }
                }
                return;
        }
    }
}
