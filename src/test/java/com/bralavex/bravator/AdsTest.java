/*
 * Robolectric tests of MainActivity's ads: the banner view must be attached to its container and
 * visible in some states and after pause and resume, and an interstitial dialog must appear when a
 * transcription finishes. Both tests drive the activity through the Device helpers and poll the
 * static MainActivity.state, which reaches 1 once the bundled model is ready and passes through 3
 * before 2 during a transcription.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The banner follows the screen's states; the interstitial shows when a transcription ends. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A banner counts as shown only when all three checks hold: adView sits in adContainer, is
     * VISIBLE and reads "Ad".
     */
    private static boolean bannerShown(MainActivity activity) {
        return activity.adView.getParent() == activity.adContainer && activity.adView.getVisibility() == View.VISIBLE
                && "Ad".contentEquals(activity.adView.getText());
    }

    @Test
    public void bannerFollowsTheStatesAndThePause() {
        Device.setOnline(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Device.answerStoragePermission(activity, true);
        Device.waitFor(() -> MainActivity.state == 1);
        assertTrue(bannerShown(activity));

        // In state 3 the banner must be hidden and detached, and returning to state 2 must
        // reattach it.
        activity.setState(3);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertNull(activity.adView.getParent());
        activity.setState(2);
        assertTrue(bannerShown(activity));

        // Pausing detaches the banner and drops the loaded interstitial, so after resume the test
        // waits for interstitialAd to be loaded again before checking the banner.
        controller.pause();
        assertNull(activity.adView.getParent());
        assertNull(activity.interstitialAd);
        controller.resume();
        Device.waitFor(() -> activity.interstitialAd != null);
        assertTrue(bannerShown(activity));
    }

    @Test
    public void interstitialShowsWhenATranscriptionEndsAndTheBannerComesBack() throws Exception {
        MainActivity activity = Device.readyMainActivity();
        assertNotNull(activity.interstitialAd);
        Device.transcribeRecording(activity, "talk.wav");

        // The interstitial is taken as the newest dialog. While it shows, interstitialAd is used
        // up (null) and the banner is detached. Clicking the positive button (button1) must
        // dismiss it and put adView back into adContainer.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(activity.interstitialAd);
        assertNull(activity.adView.getParent());
        Device.clickDialogButton(android.R.id.button1);
        assertTrue(!ad.isShowing());
        assertSame(activity.adContainer, activity.adView.getParent());
        assertTrue(bannerShown(activity));
    }
}
