package app.bravator.listeners;

import android.os.RemoteException;

import com.bralavex.bravator.MainActivity;
import com.google.android.gms.internal.ads.qa;

import f3.J_2;

/**
 * Load result handler for MainActivity's interstitial ad.
 */
public final class AdLoadCallback extends k3.b_2 {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void b(Y2.i_2 error) {
        // A failed load leaves no ad, so later code finds null.
        this.activity.interstitialAd = null;
    }

    @Override
    public final void d(Object obj) {
        k3.a_2 ad = (k3.a_2) obj;
        MainActivity mainActivity = this.activity;
        // Stored before the cast below, which reads it back from the activity.
        mainActivity.interstitialAd = ad;
        AdEventListener listener = new AdEventListener(this);
        qa interstitial = (qa) mainActivity.interstitialAd;
        try {
            J_2 contentCallback = interstitial.c;
            if (contentCallback != null) {
                contentCallback.w2(new f3.s_2(listener));
            }
        } catch (RemoteException e) {
            j3.g_2.i("#007 Could not call remote method.", e);
        }
    }
}
