package app.bravator.listeners;

import com.bralavex.bravator.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Kind 0 serves MainActivity's interstitial. The constructor fixes the kind, and the target's type
 * follows it.
 */
public final class AdEventListener extends FullScreenContentCallback {
    public final Object target;
    public final int kind;

    public AdEventListener(AdLoadCallback adLoadCallback) {
        super();
        this.kind = 0;
        this.target = adLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = ((AdLoadCallback) obj).activity;
                mainActivity.onAdFinished();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // For kind 0, a dismissed ad and one that failed to show both end in onAdFinished.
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
    public final void onAdShowedFullScreenContent() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                AdLoadCallback adLoadCallback = (AdLoadCallback) obj;
                // The activity drops its ad reference before hideAd runs.
                adLoadCallback.activity.interstitialAd = null;
                adLoadCallback.activity.hideAd();
                return;
            }
        }
    }
}
