/*
 * Handles the first model switch on the download screen by id; only id 0 does anything, and only
 * when the switch is turned on. It resets all model switches, checks the first one, sets the
 * pending model from a string resource, writes it to settings and restarts into MainActivity.
 */
package app.bravator.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final KeyEvent.Callback activity;

    public ToggleListener(KeyEvent.Callback activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.id) {
            // Id 0 wraps a DownloadActivity, and the casts depend on that.
            case 0:
                DownloadActivity activity = (DownloadActivity) this.activity;
                if (isChecked) {
                    activity.resetModelSwitches();
                    ((SwitchCompat) activity.modelSwitches.get(0)).setChecked(true);
                    activity.pendingModel = activity.getResources().getString(2131951713);
                    // Written before the restart, so the stored value is already in settings when
                    // the new MainActivity starts.
                    DownloadActivity.settings.write(activity.getResources().getString(2131951949), "Selected", activity.pendingModel, "Model");
                    AppUtils.restartActivity(activity, new MainActivity());
                }
                return;
        }
    }
}
