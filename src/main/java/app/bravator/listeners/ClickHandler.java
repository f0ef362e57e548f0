package app.bravator.listeners;

import android.content.Context;
import android.view.View;

import com.amplifyframework.devmenu.DevMenuFileIssueFragment;
import com.bralavex.bravator.DownloadActivity;
import com.google.android.gms.internal.ads.nk;

import java.util.List;

public final class ClickHandler implements View.OnClickListener {
    public final Object listener;
    public final int id;
    public final Object mediaHolder;

    /**
     * Field types depend on id: 0 is an activity and holder, 1 a fragment and context, else a
     * click listener and tracker.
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
                r4.i_2 holder = (r4.k_2) this.mediaHolder;
                U4.h fetchInstance = activity.fetchInstance;
                int requestId = activity.request.D;
                fetchInstance.getClass();
                List list = K1.b_2.G(requestId);
                nk callback = new nk(14);
                // Holding the lock on a keeps b() and queueing the request together.
                synchronized (fetchInstance.a) {
                    fetchInstance.b();
                    fetchInstance.g.b(new U4.g_2(fetchInstance, list, callback));
                }
                // The holder is told 3 right after the request is queued.
                holder.a(3);
                return;
            case 1:
                DevMenuFileIssueFragment.f((DevMenuFileIssueFragment) this.listener, (Context) this.mediaHolder, v);
                return;
            default:
                r4.i_2 tracker = (r4.k_2) this.mediaHolder;
                ((View.OnClickListener) this.listener).onClick(v);
                tracker.a(1);
                return;
        }
    }

    /**
     * Wraps another handler: id 2 runs it first, then reports 1 to the tracker.
     */
    public ClickHandler(r4.k_2 holder, ClickHandler clickHandler) {
        this.id = 2;
        this.mediaHolder = holder;
        this.listener = clickHandler;
    }
}
