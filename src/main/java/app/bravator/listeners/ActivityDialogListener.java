/*
 * Answers dialog buttons that MainActivity's listeners attach, using the action code fixed at
 * construction. Codes 3 and 5 back the offline dialogs of ActivityClickListener, and code 4 backs
 * its result confirmation. Any code outside 0 to 6, such as the 7 from ActionTask's exit dialog,
 * finishes the activity. The pressed button's id is never read, so each listener serves only the
 * button it is attached to.
 */
package app.bravator.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import com.bralavex.bravator.MainActivity;

public final class ActivityDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ActivityDialogListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                // Online, storage write permission is requested with request code 100 and the
                // answer goes to the activity's permission result callback; offline, the activity
                // closes.
                if (AppUtils.isOnline(mainActivity)) {
                    mainActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    return;
                }
                mainActivity.finish();
                return;
            case 1:
                // Any MIME type may be picked; the flags ask for read, write and persistable
                // access to the chosen URI, and the result returns under request code 222.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                mainActivity.startActivityForResult(intent, 222);
                return;
            case 2:
                // Starts MainActivity in a fresh task with the old task cleared.
                AppUtils.restartActivity(mainActivity, new MainActivity());
                return;
            case 3:
                if (AppUtils.isOnline(mainActivity)) {
                    mainActivity.openFilePicker();
                    return;
                }
                mainActivity.finish();
                return;
            case 4:
                // Codes 4 and 6 do the same thing.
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
