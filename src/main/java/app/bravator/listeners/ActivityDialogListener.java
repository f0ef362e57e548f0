package app.bravator.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.bralavex.bravator.MainActivity;

/**
 * Dialog button handler. The action code picks the step, and codes outside 0 to 6 finish the
 * activity.
 */
public final class ActivityDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ActivityDialogListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        boolean permissionGranted = MainActivity.permissionGranted;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            // Codes 0, 3 and 5 go on with their step only when online; offline, the activity is
            // finished.
            case 0:
                if (AppUtils.isOnline(mainActivity)) {
                    // Request code 100 identifies this permission result.
                    mainActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    return;
                }
                mainActivity.finish();
                return;
            case 1:
                // Any MIME type may be picked; the result comes back with request code 222.
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.addFlags(195);
                mainActivity.startActivityForResult(intent, 222);
                return;
            case 2:
                AppUtils.restartActivity(mainActivity, new MainActivity());
                return;
            case 3:
                if (AppUtils.isOnline(mainActivity)) {
                    mainActivity.openFilePicker();
                    return;
                }
                mainActivity.finish();
                return;
            // Codes 4 and 6 do the same thing.
            case 4:
                mainActivity.toggleTranscription();
                return;
            case 5:
                if (AppUtils.isOnline(mainActivity)) {
                    mainActivity.onConvertClick();
                    return;
                }
                mainActivity.finish();
                return;
            case 6:
                mainActivity.toggleTranscription();
                return;
            default:
                mainActivity.finish();
                return;
        }
    }
}
