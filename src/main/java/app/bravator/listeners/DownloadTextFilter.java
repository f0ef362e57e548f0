/*
 * Tests string names against the activity's pendingModel: both ids accept a name that contains it.
 * pendingModel is read on each call, so later changes apply, and a null pendingModel makes
 * contains throw.
 */
package app.bravator.listeners;

import com.bralavex.bravator.DownloadActivity;

import java.util.function.Predicate;

public final class DownloadTextFilter implements Predicate {
    public final int id;
    public final DownloadActivity activity;

    public DownloadTextFilter(DownloadActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final boolean test(Object name) {
        String str = (String) name;
        switch (this.id) {
            case 0:
                return str.contains(this.activity.pendingModel);
            default:
                return str.contains(this.activity.pendingModel);
        }
    }
}
