/*
 * Drives MainActivity's navigation drawer once the model is ready. Each menu item is fired through
 * the NavigationView menu and the drawer's close animation is stepped by hand. The started
 * intents, fragments, toasts and dialogs are then read back from Robolectric shadows. The
 * back-press test fixes the order in which back is used up: first the open drawer, then the terms
 * fragment, then an exit confirmation.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.view.GravityCompat;

import app.bravator.listeners.TermsFragment;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's drawer and its back press. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Opens the drawer without animation so it counts as open at once, fires the item as a tap
     * would, then steps the animation; every item is expected to close the drawer.
     */
    private static void select(MainActivity activity, int item) {
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer's animation run to its end. */
    private static void settle(MainActivity activity) {
        // Each step calls computeScroll to move the drawer and advances the main looper by one 16
        // ms frame, so 100 steps cover 1.6 s of animation.
        for (int i = 0; i < 100; i++) {
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerItemsDoTheirJobsAndCloseTheDrawer() {
        MainActivity activity = Device.readyMainActivity();

        select(activity, R.id.nav_terms);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TermsFragment);

        select(activity, R.id.nav_license);
        // The models item must restart DownloadActivity as the root of a fresh task, with exactly
        // NEW_TASK and CLEAR_TASK as its flags.
        Intent models = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), models.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, models.getFlags());

        select(activity, R.id.nav_share);
        // Share wraps an ACTION_SEND intent in a chooser, and its text must carry the app's
        // package id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.bralavex.bravator"));

        select(activity, R.id.nav_rate);
        assertEquals("market://details?id=com.bralavex.bravator", shadowOf(activity).getNextStartedActivity().getDataString());

        select(activity, R.id.nav_buy);
        // Buy leaves contentFrame empty and starts the same picker request (code 222) that the
        // pick button uses.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
        assertEquals(222, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Send is tried in state 2 with text in resultView, and it must show optionsDialog.
        activity.setState(2);
        activity.resultView.setText("some words");
        select(activity, R.id.nav_send);
        assertTrue(activity.optionsDialog.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStoreAndModelsWaitForStop() {
        MainActivity activity = Device.readyMainActivity();
        // checkActivities(true) makes Robolectric check that a started intent resolves. Only the
        // web store link is registered, so rate must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bralavex.bravator"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        select(activity, R.id.nav_rate);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());

        // In state 3 the models item must start nothing and instead toast "Press "STOP" " followed
        // by the stop_first_models text.
        activity.setState(3);
        select(activity, R.id.nav_license);
        assertEquals("Press \"STOP\" " + activity.getString(R.string.stop_first_models), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenTheTermsThenAsksToExit() {
        MainActivity activity = Device.readyMainActivity();
        select(activity, R.id.nav_terms);
        activity.drawerLayout.openDrawer(GravityCompat.START, false);

        // The first back press only closes the open drawer, and the terms fragment stays.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TermsFragment);

        // The second back press removes the terms fragment; idling lets the fragment transaction
        // run.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // The third back press, with nothing left to close, shows the conditions dialog. The
        // activity finishes only after its positive button is clicked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.conditions), Device.dialogMessage());
        assertFalse(activity.isFinishing());
        Device.clickDialogButton(android.R.id.button1);
        assertTrue(activity.isFinishing());
    }
}
