package app.bravator.listeners;

import android.view.View;

import com.bralavex.bravator.DownloadActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Fetch;

public final class ClickHandler implements View.OnClickListener {
    public final Object listener;
    public final int id;
    public final Object mediaHolder;

    /**
     * Id 0 takes the model screen and the snackbar whose RETRY it handles.
     */
    public ClickHandler(Object obj, int type, Object obj2) {
        this.id = type;
        this.listener = obj;
        this.mediaHolder = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                DownloadActivity activity = (DownloadActivity) this.listener;
                Snackbar holder = (Snackbar) this.mediaHolder;
                Fetch fetchInstance = activity.fetchInstance;
                int requestId = activity.request.getId();
                // The request is queued again, then the snackbar is dismissed.
                fetchInstance.retry(requestId);
                holder.dismiss();
                return;
        }
    }
}
