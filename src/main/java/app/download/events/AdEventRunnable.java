package app.download.events;

import android.view.View;

import com.google.android.gms.internal.ads.Ff;
import com.google.android.gms.internal.ads.Ve;
import com.google.android.gms.internal.ads.zd;

import data.DownloadInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The generic fields mean different things depending on caseId.
 */
public final class AdEventRunnable implements Runnable {

    public final int caseId;
    public final int count;
    public final Object extra;
    public final Object first;
    public final Object second;

    /**
     * This constructor always sets caseId 1: first is src, second is cachedSrc, count is
     * totalBytes and extra is target.
     */
    public AdEventRunnable(Ve target, String src, String cachedSrc, int totalBytes) {
        this.caseId = 1;
        this.first = src;
        this.second = cachedSrc;
        this.count = totalBytes;
        this.extra = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (caseId) {
            case 0:
                // Case 0 expects first to be a DownloadManager, second a DownloadInfo and extra a
                // List. A mismatch throws ClassCastException.
                int countFinal = this.count;
                ((DownloadManager) this.first).onStarted((DownloadInfo) this.second, (List) this.extra, countFinal);
                return;
            case 1:
                HashMap map = new HashMap();
                map.put("event", "precacheComplete");
                map.put("src", (String) this.first);
                map.put("cachedSrc", (String) this.second);
                // The byte count is stored as a decimal string, for example 2048 becomes "2048".
                map.put("totalBytes", Integer.toString(this.count));
                Ve.i((Ve) this.extra, map);
                return;
            default:
                Ff handler = (Ff) this.first;
                View view = (View) this.second;
                zd details = (zd) this.extra;
                // count is treated as 1-based. For example, count 3 passes index 2, and count 0
                // passes -1.
                int index = this.count - 1;
                handler.w(view, details, index);
                return;
        }
    }

    /**
     * Callers must pair caseId with matching object types. A caseId other than 0 or 1 takes the
     * default branch.
     */
    public AdEventRunnable(Object first, Object second, Object extra, int count, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.extra = extra;
        this.count = count;
    }
}
