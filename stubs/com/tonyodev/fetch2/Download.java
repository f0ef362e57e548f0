/* Stand-in for Fetch2's download (Fetch2 is not served): the state of one request's download. */
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    /** Percent done, or -1 while the size is unknown. */
    int getProgress();

    Error getError();
}
