package app.download.events;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.DownloadInfo;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to a download's callbacks: each records the download's new state and hands the download
 * to the registered listeners through a ListenerNotifyRunnable.
 */
public final class DownloadManager {

    public final ListenerRegistry listenerRegistry = new ListenerRegistry();

    public void onAdded(DownloadInfo info) {
        info.status = Status.ADDED;
        new ListenerNotifyRunnable(this, info, 0).run();
    }

    public void onQueued(DownloadInfo info) {
        info.status = Status.QUEUED;
        new ListenerNotifyRunnable(this, info, 1).run();
    }

    /** The download's blocks and their count are not kept. */
    public void onStarted(DownloadInfo info, List blocks, int blockCount) {
        info.status = Status.DOWNLOADING;
        new ListenerNotifyRunnable(this, info, 2).run();
    }

    public void onProgress(DownloadInfo info, long downloaded, long total) {
        info.downloaded = downloaded;
        info.total = total;
        new ListenerNotifyRunnable(this, info, 3).run();
    }

    public void onCompleted(DownloadInfo info) {
        info.status = Status.COMPLETED;
        new ListenerNotifyRunnable(this, info, 3).run();
    }

    /** The registered listeners, walked and changed while lock is held. */
    public static final class ListenerRegistry {
        public final Object lock = new Object();
        public final List<Func<Download>> listeners = new ArrayList<>();
    }
}
