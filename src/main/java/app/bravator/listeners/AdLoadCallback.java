/*
 * Stores a loaded interstitial ad in MainActivity's interstitialAd field, or clears the field when
 * loading fails. A loaded ad gets an AdEventListener, which clears the field once the ad shows and
 * calls onAdFinished after the ad is dismissed or fails to show.
 */
package app.bravator.listeners;

import com.bralavex.bravator.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        MainActivity mainActivity = this.activity;
        // Stored first, and read back from the activity below.
        mainActivity.interstitialAd = ad;
        mainActivity.interstitialAd.setFullScreenContentCallback(new AdEventListener(this));
    }
}
