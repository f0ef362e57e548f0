/*
 * Runs the download callback runnables directly on the test thread, so each assertion sees the
 * runnable's effect right after run(). It checks the status each runnable writes into the shared
 * DownloadInfo, what each listener registered on the DownloadManager receives, which enqueue
 * result reaches which callback, and the fixed switch tables.
 */
package app.download.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import callbacks.ListenerHolder;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.DownloadInfo;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;

import org.junit.Test;

import results.ResultPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The download manager's callbacks, the enqueue callbacks and the switch tables. */
public class DownloadEventsTest {
    @Test
    public void managerCallbacksRecordTheStateAndHandTheDownloadToEveryListener() {
        DownloadManager manager = new DownloadManager();
        DownloadInfo download = new DownloadInfo();
        // No listener is registered yet, but the runnable still sets the status: action number 0
        // gives ADDED.
        new QueueActionRunnable(manager, download, 0).run();
        assertEquals(Status.ADDED, download.status);

        List<String> first = new ArrayList<>();
        List<Download> second = new ArrayList<>();
        manager.listenerRegistry.listeners.add(d -> first.add(((DownloadInfo) d).status + " " + ((DownloadInfo) d).downloaded + "/" + ((DownloadInfo) d).total));
        manager.listenerRegistry.listeners.add(second::add);
        // Action 2 is expected to report QUEUED, and action 1 further down COMPLETED.
        new QueueActionRunnable(manager, download, 2).run();
        new DownloadStartedRunnable(manager, download, Collections.emptyList(), 1, 0).run();
        ProgressRunnable progress = new ProgressRunnable(manager, download, 30, 120);
        // Setting downloaded to 99 after the ProgressRunnable was built shows that run() writes
        // its own 30 of 120 back, as the expected entry DOWNLOADING 30/120 confirms.
        download.downloaded = 99;
        progress.run();
        new QueueActionRunnable(manager, download, 1).run();
        assertEquals(List.of("QUEUED 0/-1", "DOWNLOADING 0/-1", "DOWNLOADING 30/120", "COMPLETED 30/120"), first);
        // Four runs happen after the listeners were added, and each gives the second listener the
        // very same DownloadInfo object rather than a copy.
        assertEquals(Collections.nCopies(4, download), second);
    }

    @Test
    public void enqueueResultsGoToTheirCallbackOrAreDropped() {
        List<Object> got = new ArrayList<>();
        ResultPair results = new ResultPair("request", Error.UNKNOWN);
        // Index 0 sends the result's first part to the success listener, and index 1 sends the
        // error to the error listener. When the listener for the chosen index is null the call is
        // dropped, so the runs with the wrong listener add nothing.
        new CallbackRunnable(new ListenerHolder(got::add, null), results, 0).run();
        new CallbackRunnable(new ListenerHolder(got::add, null), results, 1).run();
        new CallbackRunnable(new ListenerHolder(null, error -> got.add("error " + error)), results, 1).run();
        new CallbackRunnable(new ListenerHolder(null, got::add), results, 0).run();
        assertEquals(List.of("request", "error UNKNOWN"), got);
    }

    @Test
    public void switchTablesNumberTheDownloaderStates() {
        assertArrayEquals(new int[]{3, 4, 2, 1}, DownloadSwitchMaps.ACTION_CASES);
        // ACTION_CASES must have one entry for each EnqueueAction constant, so adding a constant
        // without extending the table fails here.
        assertEquals(EnqueueAction.values().length, DownloadSwitchMaps.ACTION_CASES.length);
        assertArrayEquals(new int[]{0, 2, 0, 0, 3, 0, 0, 0, 0, 1}, StatusSwitchMap.STATUS_CASES);
    }
}
