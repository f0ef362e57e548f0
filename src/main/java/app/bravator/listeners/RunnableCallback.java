package app.bravator.listeners;

import android.app.ProgressDialog;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.bralavex.bravator.MainActivity;

/**
 * The end of an ffmpeg session: its result is handled by a MediaTask on the UI thread.
 */
public final class RunnableCallback implements FFmpegSessionCompleteCallback {
    public final MainActivity activity;
    public final String path;
    public final ProgressDialog progressDialog;

    public RunnableCallback(MainActivity activity, String path, ProgressDialog progressDialog) {
        this.activity = activity;
        this.path = path;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void apply(FFmpegSession session) {
        activity.runOnUiThread(new MediaTask(activity, session, path, progressDialog));
    }
}
