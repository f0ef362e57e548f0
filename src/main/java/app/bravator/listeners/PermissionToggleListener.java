/*
 * Reacts to one model switch on the download screen being turned on; turning it off does nothing.
 * It resets the model switches, checks this one, unchecks the first switch in the list and stores
 * this switch's name as the pending model. A name that differs from the selected model triggers a
 * storage write permission request; choosing the already selected model restarts into MainActivity
 * instead.
 */
package app.bravator.listeners;

import android.Manifest;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;

import java.util.Objects;

public final class PermissionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DownloadActivity activity;
    public final SwitchCompat switchView;
    public final String expectedName;

    public PermissionToggleListener(DownloadActivity activity, SwitchCompat switchView, String expectedName) {
        this.activity = activity;
        this.switchView = switchView;
        this.expectedName = expectedName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DownloadActivity downloadActivity = this.activity;
        if (isChecked) {
            downloadActivity.resetModelSwitches();
            // Set after resetModelSwitches, so whatever the reset does cannot leave this switch
            // off.
            this.switchView.setChecked(true);
            ((SwitchCompat) downloadActivity.modelSwitches.get(0)).setChecked(false);
            downloadActivity.pendingModel = this.expectedName;
            // Objects.equals also copes with a null selectedModel, which counts as different from
            // any non-null name.
            if (!Objects.equals(this.expectedName, downloadActivity.selectedModel)) {
                // Request code 100 identifies this request when the activity's permission result
                // callback runs.
                downloadActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return;
            }
            AppUtils.restartActivity(downloadActivity, new MainActivity());
            return;
        }
    }
}
