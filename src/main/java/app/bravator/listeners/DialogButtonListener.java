package app.bravator.listeners;

import android.content.DialogInterface;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;
import common.AppSettings;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int id;
    public final DownloadActivity activity;

    public DialogButtonListener(DownloadActivity downloadActivity, int i) {
        this.id = i;
        this.activity = downloadActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadActivity activity = this.activity;
        // Case 0 dismisses the progress dialog before restarting; other ids retry setup or just
        // restart.
        switch (this.id) {
            case 0:
                activity.progressDialog.dismiss();
                AppUtils.restartActivity(activity, new MainActivity());
                return;
            case 1:
                AppSettings settings = DownloadActivity.settings;
                boolean isConnected = AppUtils.isOnline(activity);
                // Online retries the model switch setup; offline closes this screen.
                if (isConnected) {
                    activity.initModelSwitches();
                } else {
                    activity.finish();
                }
                return;
            default:
                AppSettings settings2 = DownloadActivity.settings;
                AppUtils.restartActivity(activity, new MainActivity());
                return;
        }
    }
}
