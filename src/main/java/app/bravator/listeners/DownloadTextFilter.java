package app.bravator.listeners;

import com.bralavex.bravator.DownloadActivity;

import java.util.function.Predicate;

public final class DownloadTextFilter implements Predicate {
    public final int id;
    public final DownloadActivity activity;

    public DownloadTextFilter(DownloadActivity downloadActivity, int i) {
        this.id = i;
        this.activity = downloadActivity;
    }

    @Override
    public final boolean test(Object obj) {
        // Keeps strings containing the activity's pendingModel; a null pendingModel makes contains
        // throw.
        int i = this.id;
        String str = (String) obj;
        switch (i) {
            case 0:
                return str.contains(this.activity.pendingModel);
            default:
                return str.contains(this.activity.pendingModel);
        }
    }
}
