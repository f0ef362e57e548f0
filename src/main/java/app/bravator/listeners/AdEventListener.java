package app.bravator.listeners;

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
        switch (this.kind) {
            case 0: {
                ((AdLoadCallback) this.target).activity.onAdFinished();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // For kind 0, a dismissed ad and one that failed to show both end in onAdFinished.
        switch (this.kind) {
            case 0: {
                ((AdLoadCallback) this.target).activity.onAdFinished();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.kind) {
            case 0: {
                AdLoadCallback adLoadCallback = (AdLoadCallback) this.target;
                // The activity drops its ad reference before hideAd runs.
                adLoadCallback.activity.interstitialAd = null;
                adLoadCallback.activity.hideAd();
                return;
            }
        }
    }
}
