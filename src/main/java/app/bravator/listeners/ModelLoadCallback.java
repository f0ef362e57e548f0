/*
 * Receives MainActivity's results from unpacking a speech model through the Vosk StorageService
 * and the progress statistics of an ffmpeg run. A loaded model is stored on the activity, which is
 * then set to state 1. A failure is shown as an error prefixed with the notship text. Progress
 * becomes a percentage in the activity's progress field.
 */
package app.bravator.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;

import java.io.IOException;

import org.vosk.Model;
import org.vosk.android.StorageService;

/**
 * Codes 2 and 4 expect a loaded Model, and every other code expects an IOException. A payload of
 * the wrong type throws ClassCastException.
 * Code 0 takes ffmpeg's statistics instead.
 */
public final class ModelLoadCallback implements StorageService.Callback, StatisticsCallback {
    public final int action;
    public final MainActivity activity;

    public ModelLoadCallback(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object result) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 1: {
                Throwable error = (IOException) result;
                // The exception's message follows the notship text directly with no separator, and
                // an exception without a message appends "null".
                mainActivity.showError(mainActivity.getResources().getString(R.string.notship) + error.getMessage());
                return;
            }
            case 2:
                // The model is stored before setState(1), so the activity already holds it when it
                // enters state 1.
                mainActivity.voskModel = (Model) result;
                mainActivity.setState(1);
                return;
            case 3: {
                Throwable error = (IOException) result;
                mainActivity.showError(mainActivity.getResources().getString(R.string.notship) + error.getMessage());
                return;
            }
            case 4:
                mainActivity.voskModel = (Model) result;
                mainActivity.setState(1);
                return;
            default: {
                Throwable error = (IOException) result;
                mainActivity.showError(mainActivity.getResources().getString(R.string.notship) + error.getMessage());
                return;
            }
        }
    }

    /** The converted time against the file's length is the conversion's progress in percent. */
    @Override
    public final void apply(Statistics statistics) {
        MainActivity mainActivity = this.activity;
        // A duration of zero or less leaves progress unchanged and avoids dividing by zero.
        // Example: a time of 30000 against 120000 gives 25, and any time past the duration is
        // capped at 100.
        if (mainActivity.durationMs > 0) {
            mainActivity.progress = (int) Math.min(100, statistics.getTime() * 100 / mainActivity.durationMs);
        }
    }
}
