package app.bravator.listeners;

import B3.y_2;

import android.os.RemoteException;

import com.bralavex.bravator.MainActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.hb;
import com.google.android.gms.internal.ads.zt;

/**
 * Kind 0 serves MainActivity's interstitial and kind 1 forwards to the mediation listener. The
 * constructor fixes the kind, and the target's type follows it.
 */
public final class AdEventListener extends Y2.t_2 {
    public final Object target;
    public final int kind;

    public AdEventListener(AdLoadCallback adLoadCallback) {
        super();
        this.kind = 0;
        this.target = adLoadCallback;
    }

    @Override
    public final void a() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = ((AdLoadCallback) obj).activity;
                mainActivity.onAdFinished();
                return;
            }
            // A RemoteException is logged and never rethrown, so a failed remote call does not
            // propagate to the caller.
            default: {
                zt listener = (zt) obj;
                y_2.b("#008 Must be called on the main UI thread.");
                j3.g_2.b("Adapter called onAdClosed.");
                try {
                    ((hb) listener.u).c();
                } catch (RemoteException e) {
                    j3.g_2.i("#007 Could not call remote method.", e);
                }
                return;
            }
        }
    }

    @Override
    public void c() {
        // For kind 0, a and c both end in onAdFinished; kind 1 ignores this call.
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = ((AdLoadCallback) this.target).activity;
                mainActivity.onAdFinished();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void e() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                AdLoadCallback adLoadCallback = (AdLoadCallback) obj;
                // The activity drops its ad reference before hideAd runs.
                adLoadCallback.activity.interstitialAd = null;
                adLoadCallback.activity.hideAd();
                return;
            }
            default: {
                zt listener = (zt) obj;
                y_2.b("#008 Must be called on the main UI thread.");
                j3.g_2.b("Adapter called onAdOpened.");
                try {
                    ((hb) listener.u).q();
                } catch (RemoteException e) {
                    j3.g_2.i("#007 Could not call remote method.", e);
                }
                return;
            }
        }
    }

    public AdEventListener(AbstractAdViewAdapter abstractAdViewAdapter, l3.j_2 listener) {
        super();
        this.kind = 1;
        this.target = listener;
    }
}
