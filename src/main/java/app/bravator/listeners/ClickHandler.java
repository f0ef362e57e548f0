package app.bravator.listeners;

import android.view.View;

import com.bralavex.bravator.DownloadActivity;
import com.google.android.material.snackbar.Snackbar;

public final class ClickHandler implements View.OnClickListener {
    public final Object activity;
    public final int id;
    public final Object snackbar;

    /**
     * Id 0 takes the model screen and the snackbar whose RETRY it handles.
     */
    public ClickHandler(Object activity, int type, Object snackbar) {
        this.id = type;
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                DownloadActivity activity = (DownloadActivity) this.activity;
                // The request is queued again, then the snackbar is dismissed.
                activity.fetchInstance.retry(activity.request.getId());
                ((Snackbar) this.snackbar).dismiss();
                return;
        }
    }
}
