/*
 * Builds lookup tables from enum ordinal to a small case number, so a switch can be made on an int
 * instead of on the enum constant.
 */
package app.download.events;

import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Status;

public abstract class DownloadSwitchMaps {
    public static final int[] ACTION_CASES;

    static {
        // Indexed by EnqueueAction ordinal; the four listed actions get 1 to 4, and any action not
        // listed keeps Java's default 0.
        int[] actionMapping = new int[EnqueueAction.values().length];
        actionMapping[EnqueueAction.UPDATE_ACCORDINGLY.ordinal()] = 1;
        actionMapping[EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING.ordinal()] = 2;
        actionMapping[EnqueueAction.REPLACE_EXISTING.ordinal()] = 3;
        actionMapping[EnqueueAction.INCREMENT_FILE_NAME.ordinal()] = 4;
        ACTION_CASES = actionMapping;
        // Same scheme for Status: COMPLETED reads 1 and NONE reads 10, and any Status constant not
        // listed reads 0.
        int[] statusMapping = new int[Status.values().length];
        statusMapping[Status.COMPLETED.ordinal()] = 1;
        statusMapping[Status.FAILED.ordinal()] = 2;
        statusMapping[Status.CANCELLED.ordinal()] = 3;
        statusMapping[Status.DELETED.ordinal()] = 4;
        statusMapping[Status.PAUSED.ordinal()] = 5;
        statusMapping[Status.QUEUED.ordinal()] = 6;
        statusMapping[Status.REMOVED.ordinal()] = 7;
        statusMapping[Status.DOWNLOADING.ordinal()] = 8;
        statusMapping[Status.ADDED.ordinal()] = 9;
        statusMapping[Status.NONE.ordinal()] = 10;
    }
}
