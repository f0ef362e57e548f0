/*
 * Builds tables from Status ordinal to a case number, one covering three statuses and one covering
 * ten.
 */
package app.download.events;

import com.tonyodev.fetch2.Status;

public abstract class StatusSwitchMap {
    public static final int[] STATUS_CASES;

    static {
        // ADDED is 1, QUEUED 2, COMPLETED 3; every other status, such as FAILED or PAUSED, stays
        // 0.
        int[] statusMapping = new int[Status.values().length];
        statusMapping[Status.ADDED.ordinal()] = 1;
        statusMapping[Status.QUEUED.ordinal()] = 2;
        statusMapping[Status.COMPLETED.ordinal()] = 3;
        STATUS_CASES = statusMapping;
        // Numbers the ten listed statuses 1 to 10 in the same order as the status table in
        // DownloadSwitchMaps.
        int[] fullMapping = new int[Status.values().length];
        fullMapping[Status.COMPLETED.ordinal()] = 1;
        fullMapping[Status.FAILED.ordinal()] = 2;
        fullMapping[Status.CANCELLED.ordinal()] = 3;
        fullMapping[Status.DELETED.ordinal()] = 4;
        fullMapping[Status.PAUSED.ordinal()] = 5;
        fullMapping[Status.QUEUED.ordinal()] = 6;
        fullMapping[Status.REMOVED.ordinal()] = 7;
        fullMapping[Status.DOWNLOADING.ordinal()] = 8;
        fullMapping[Status.ADDED.ordinal()] = 9;
        fullMapping[Status.NONE.ordinal()] = 10;
    }
}
