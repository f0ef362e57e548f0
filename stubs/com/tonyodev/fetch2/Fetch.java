/*
 * Stand-in for Fetch2's downloader (Fetch2 is not served): it keeps the observers of each download
 * and the downloads it has been told of, and hands their changes to the observers.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.FetchObserver;

public interface Fetch {
    static Fetch getInstance(FetchConfiguration configuration) {
        return new FetchImpl(configuration);
    }

    Fetch attachFetchObserversForDownload(int downloadId, FetchObserver<Download>... observers);

    Fetch removeFetchObserversForDownload(int downloadId, FetchObserver<Download>... observers);

    /** Queues a failed or cancelled download again. */
    Fetch retry(int downloadId);

    void close();
}
