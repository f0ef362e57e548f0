/*
 * Handles a button press in a dialog on the download screen, choosing the action by the id given
 * at construction. Id 0 dismisses the activity's progress dialog and then calls
 * AppUtils.restartActivity with a new MainActivity, and any id other than 0 or 1 makes only that
 * restart call.
 */
package app.bravator.listeners;

import android.content.DialogInterface;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int id;
    public final DownloadActivity activity;

    public DialogButtonListener(DownloadActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadActivity activity = this.activity;
        switch (this.id) {
            case 0:
                activity.progressDialog.dismiss();
                AppUtils.restartActivity(activity, new MainActivity());
                return;
            case 1:
                // Id 1 rebuilds the model switches only when AppUtils.isOnline reports a
                // connection; otherwise it closes the download screen.
                if (AppUtils.isOnline(activity)) {
                    activity.initModelSwitches();
                } else {
                    activity.finish();
                }
                return;
            default:
                AppUtils.restartActivity(activity, new MainActivity());
                return;
        }
    }
}
