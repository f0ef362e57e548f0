package app.bravator.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;

import timber.log.Timber;

/**
 * Mode 0 finishes an FFmpeg session for MainActivity on the UI thread.
 */
public final class MediaTask implements Runnable {
    public final int action;
    public final Object owner;
    public final String path;
    public final Object first;
    public final Object second;

    public MediaTask(MainActivity mainActivity, FFmpegSession session, String str, ProgressDialog progressDialog) {
        action = 0;
        owner = mainActivity;
        first = session;
        path = str;
        second = progressDialog;
    }

    @Override
    public final void run() {
        boolean permissionGranted;
        switch (action) {
            case 0:
                permissionGranted = MainActivity.permissionGranted;
                MainActivity mainActivity = (MainActivity) owner;
                FFmpegSession session = (FFmpegSession) first;
                String realPath = path;
                Dialog dialog = (ProgressDialog) second;
                ReturnCode status = session.getReturnCode();
                // A missing or nonzero return code counts as failure; only 0 takes the success
                // branch.
                if (!ReturnCode.isSuccess(status)) {
                    dialog.dismiss();
                    // The session's whole log is written under the tag "TAG".
                    Timber.tag("TAG").e(session.getAllLogsAsString());
                    // Both branches dismiss the progress dialog. On failure the user also
                    // sees a short toast, and window flag 128 is cleared.
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.errors), 0).show();
                    mainActivity.getWindow().clearFlags(128);
                } else {
                    // The chosen path is stored before transcription is toggled.
                    mainActivity.inputPath = realPath;
                    dialog.dismiss();
                    mainActivity.toggleTranscription();
                }
                break;
        }
    }
}
