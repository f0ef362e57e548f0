package app.bravator.listeners;

import android.app.ProgressDialog;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.bralavex.bravator.MainActivity;

/**
 * The end of an ffmpeg session: its result is handled by a MediaTask on the UI thread.
 */
public final class RunnableCallback implements FFmpegSessionCompleteCallback {
    public final Object task;
    public final Object source;
    public final Object fallback;

    public RunnableCallback(MainActivity activity, String path, ProgressDialog progressDialog) {
        this.task = activity;
        this.source = path;
        this.fallback = progressDialog;
    }

    @Override
    public final void apply(FFmpegSession session) {
        MainActivity activity = (MainActivity) this.task;
        activity.runOnUiThread(new MediaTask(activity, session, (String) this.source, (ProgressDialog) this.fallback));
    }
}
