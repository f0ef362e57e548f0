package helpers;

import android.app.ProgressDialog;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.bralavex.bravator.MainActivity;

import org.vosk.Model;
import org.vosk.android.StorageService;

/**
 * With a model name, it takes the downloaded model once it is loaded and readies the screen. With
 * the conversion dialog, each line that ffmpeg prints moves the dialog's bar to the progress that
 * the statistics reported.
 */
public class DialogCallback implements StorageService.Callback<Model>, LogCallback {
    public final MainActivity activity;
    public final String modelName;
    public final ProgressDialog progressDialog;

    public DialogCallback(MainActivity activity, String modelName) {
        this.activity = activity;
        this.modelName = modelName;
        this.progressDialog = null;
    }

    public DialogCallback(MainActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.modelName = null;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onComplete(Model model) {
        activity.voskModel = model;
        activity.setState(1);
    }

    @Override
    public void apply(Log log) {
        activity.runOnUiThread(() -> progressDialog.setProgress(activity.progress));
    }
}
