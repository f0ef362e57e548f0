/* Stand-in for Fetch2's downloader (Fetch2 is not served); see Fetch. */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Reason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchImpl implements Fetch {
    final FetchConfiguration configuration;
    final Map<Integer, DownloadInfo> downloads = new HashMap<>();
    final Map<Integer, List<FetchObserver<Download>>> observers = new HashMap<>();
    private boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    @SafeVarargs
    @Override
    public final synchronized Fetch attachFetchObserversForDownload(int downloadId, FetchObserver<Download>... added) {
        throwIfClosed();
        observers.computeIfAbsent(downloadId, id -> new ArrayList<>()).addAll(Arrays.asList(added));
        return this;
    }

    @SafeVarargs
    @Override
    public final synchronized Fetch removeFetchObserversForDownload(int downloadId, FetchObserver<Download>... removed) {
        throwIfClosed();
        List<FetchObserver<Download>> list = observers.get(downloadId);
        if (list != null) {
            list.removeAll(Arrays.asList(removed));
        }
        return this;
    }

    /** Records the download's new state and tells its observers. */
    public synchronized void update(DownloadInfo download, Reason reason) {
        downloads.put(download.getId(), download);
        for (FetchObserver<Download> observer : new ArrayList<>(observers.getOrDefault(download.getId(), new ArrayList<>()))) {
            observer.onChanged(download, reason);
        }
    }

    @Override
    public synchronized Fetch retry(int downloadId) {
        throwIfClosed();
        DownloadInfo download = downloads.get(downloadId);
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            download.status = Status.QUEUED;
            download.error = Error.NONE;
            update(download, Reason.DOWNLOAD_QUEUED);
        }
        return this;
    }

    @Override
    public synchronized void close() {
        closed = true;
        observers.clear();
    }

    private void throwIfClosed() {
        if (closed) {
            // After close this stub throws IllegalStateException, whereas Fetch2 itself throws its
            // own FetchException there.
            throw new IllegalStateException("This fetch instance has been closed.");
        }
    }
}
