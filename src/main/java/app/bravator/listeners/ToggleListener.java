package app.bravator.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;
import common.AppSettings;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final KeyEvent.Callback listener;

    public ToggleListener(KeyEvent.Callback obj, int i) {
        this.id = i;
        this.listener = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback obj = this.listener;
        switch (this.id) {
            // Id 0 wraps a DownloadActivity, and the casts depend on that.
            case 0:
                AppSettings settings = DownloadActivity.settings;
                DownloadActivity activity = (DownloadActivity) obj;
                if (isChecked) {
                    activity.resetModelSwitches();
                    ((SwitchCompat) activity.modelSwitches.get(0)).setChecked(true);
                    activity.pendingModel = activity.getResources().getString(2131951713);
                    DownloadActivity.settings.write(activity.getResources().getString(2131951949), "Selected", activity.pendingModel, "Model");
                    // pendingModel and the event are set before restarting, so both reflect the
                    // chosen model.
                    AppUtils.restartActivity(activity, new MainActivity());
                } else {
                    activity.getClass();
                }
                return;
        }
    }
}
