package app.bravator.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;
import common.AppSettings;

import java.util.Objects;

public final class PermissionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DownloadActivity activity;
    public final SwitchCompat switchView;
    public final String expectedName;

    public PermissionToggleListener(DownloadActivity downloadActivity, SwitchCompat switchCompat, String str) {
        this.activity = downloadActivity;
        this.switchView = switchCompat;
        this.expectedName = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings settings = DownloadActivity.settings;
        DownloadActivity downloadActivity = this.activity;
        // Turning on makes this switch the only one checked and unchecks the first.
        if (isChecked) {
            downloadActivity.resetModelSwitches();
            this.switchView.setChecked(true);
            ((SwitchCompat) downloadActivity.modelSwitches.get(0)).setChecked(false);
            
            String str = this.expectedName;
            downloadActivity.pendingModel = str;
            // A different model requests storage permission with request code 100; the same model
            // just restarts.
            if (!Objects.equals(str, downloadActivity.selectedModel)) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                downloadActivity.requestPermissions(permissions, 100);
                return;
            }
            AppUtils.restartActivity(downloadActivity, new MainActivity());
            return;
        }
        // Turning the switch off changes nothing.
        downloadActivity.getClass();
    }
}
