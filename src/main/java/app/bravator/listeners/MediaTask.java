package app.bravator.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;

/**
 * Runnable with two modes. Mode 0 finishes an FFmpeg session for MainActivity; mode 1 hands a path
 * and two consumers to the storage plugin.
 */
public final class MediaTask implements Runnable {
    public final int action;
    public final Object owner;
    public final String path;
    public final Object first;
    public final Object second;

    public MediaTask(MainActivity mainActivity, U2.e_2 session, String str, ProgressDialog progressDialog) {
        action = 0;
        owner = mainActivity;
        first = session;
        path = str;
        second = progressDialog;
    }

    public MediaTask(AWSS3StoragePlugin plugin, String str, Consumer onSuccess, Consumer onError) {
        action = 1;
        owner = plugin;
        path = str;
        first = onSuccess;
        second = onError;
    }

    @Override
    public final void run() {
        boolean permissionGranted;
        i4.t_2 tree;
        long currentTimeMillis;
        switch (action) {
            case 0:
                permissionGranted = MainActivity.permissionGranted;
                MainActivity mainActivity = (MainActivity) owner;
                U2.e_2 session = (U2.e_2) first;
                String realPath = path;
                Dialog dialog = (ProgressDialog) second;
                E0.u_2 status = session.j;
                // A missing status or a nonzero u counts as failure; only u == 0 takes the success
                // branch.
                if (status == null || status.u != 0) {
                    dialog.dismiss();
                    i4.t_2[] trees = l6.a_2.a;
                    int length = trees.length;
                    int i = 0;
                    // Tags every entry of l6.a_2.a on this thread, then runs the failure steps
                    // once and leaves the loop.
                    while (true) {
                        if (i >= length) {
                            tree = l6.a_2.b;
                            currentTimeMillis = System.currentTimeMillis();
                            // Give pending log messages up to five seconds to arrive
                            while (FFmpegKitConfig.messagesInTransmit(session.a) != 0 && System.currentTimeMillis() < currentTimeMillis + 5000) {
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
                            if (FFmpegKitConfig.messagesInTransmit(session.a) != 0) {
                                Log.i("ffmpeg-kit", String.format("getAllLogsAsString was called to return all logs but there are still logs being transmitted for session id %d.", new Object[]{Long.valueOf(session.a)}));
                            }
                            session.a();
                            tree.u(new Object[0]);
                            // Both branches dismiss the progress dialog. On failure the user also
                            // sees a short toast, and window flag 128 is cleared.
                            Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.errors), 0).show();
                            mainActivity.getWindow().clearFlags(128);
                            break;
                        } else {
                            ((ThreadLocal) trees[i].u).set("TAG");
                            i++;
                        }
                    }
                } else {
                    // The chosen path is stored before transcription is toggled.
                    mainActivity.inputPath = realPath;
                    dialog.dismiss();
                    mainActivity.toggleTranscription();
                }
                break;
            default:
                // Mode 1 passes the plugin, the path and both consumers to AWSS3StoragePlugin.c.
                Consumer onSuccess = (Consumer) first;
                Consumer onError = (Consumer) second;
                AWSS3StoragePlugin.c((AWSS3StoragePlugin) owner, path, onSuccess, onError);
                break;
        }
    }
}
