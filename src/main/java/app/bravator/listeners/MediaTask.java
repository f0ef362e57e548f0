package app.bravator.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.WindowManager;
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
    public final Object activity;
    public final String path;
    public final Object session;
    public final Object progressDialog;

    public MediaTask(MainActivity mainActivity, FFmpegSession session, String path, ProgressDialog progressDialog) {
        action = 0;
        activity = mainActivity;
        this.session = session;
        this.path = path;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        Timber.Tree tree;
        long currentTimeMillis;
        switch (action) {
            case 0:
                MainActivity mainActivity = (MainActivity) activity;
                FFmpegSession session = (FFmpegSession) this.session;
                Dialog dialog = (Dialog) progressDialog;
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
                        Log.i("ffmpeg-kit", String.format("getAllLogsAsString was called to return all logs but there are still logs being transmitted for session id %d.", session.getSessionId()));
                    }
                    // The session's whole log is written under the tag "TAG".
                    tree.e(session.getLogsAsString());
                    // Both branches dismiss the progress dialog. On failure the user also
                    // sees a short toast, and the screen may turn off again.
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.errors), Toast.LENGTH_SHORT).show();
                    mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    // The chosen path is stored before transcription is toggled.
                    mainActivity.inputPath = path;
                    dialog.dismiss();
                    mainActivity.toggleTranscription();
                }
                break;
        }
    }
}
