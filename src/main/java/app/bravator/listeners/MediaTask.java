package app.bravator.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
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
        Timber.Tree tree;
        long currentTimeMillis;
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
                    tree = Timber.tag("TAG");
                    currentTimeMillis = System.currentTimeMillis();
                    // Give pending log messages up to five seconds to arrive
                    while (FFmpegKitConfig.messagesInTransmit(session.getSessionId()) != 0 && System.currentTimeMillis() < currentTimeMillis + 5000) {
                        synchronized (session) {
                            try {
                                // Polls every 100 ms. An interrupt is ignored, and polling
                                // goes on until the deadline.
                                session.wait(100);
                            } catch (InterruptedException unused) {
                            }
                        }
                    }
                    // If messages are still in transit after the wait, this is logged and
                    // the steps below run anyway.
                    if (FFmpegKitConfig.messagesInTransmit(session.getSessionId()) != 0) {
                        Log.i("ffmpeg-kit", String.format("getAllLogsAsString was called to return all logs but there are still logs being transmitted for session id %d.", new Object[]{Long.valueOf(session.getSessionId())}));
                    }
                    // The session's whole log is written under the tag "TAG".
                    tree.e(session.getLogsAsString());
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
