/* Stand-in for Fetch2's download record (Fetch2 is not served). */
package com.tonyodev.fetch2;

public class DownloadInfo implements Download {
    public int id;
    public int progress = -1;
    public Error error = Error.NONE;
    public Status status = Status.NONE;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public Error getError() {
        return error;
    }
}
