/*
 * Exercises the model screen apart from real downloads: the no-internet dialog, the navigation
 * drawer and its items, the back button, the progress dialog, and how download events reach the
 * screen. Events are fed in two ways, through the Fetch instance's update method and by running
 * DownloadStatusRunnable directly. Both paths are checked to act only on the download whose id
 * matches activity.request. Drawer actions are followed by settle, because the drawer closes by
 * scrolling, which only completes when computeScroll runs across advancing looper time.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.bravator.listeners.TermsFragment;
import app.download.events.DownloadStatusRunnable;

import com.google.android.material.navigation.NavigationView;
import com.tonyodev.fetch2.DownloadInfo;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchImpl;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Reason;

import common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The model screen offline, the model screen's drawer and back press, download events. */
@RunWith(RobolectricTestRunner.class)
public class ModelScreenTest {
    private static DownloadActivity open() {
        // Set before setup so the screen loads its switches rather than the no-internet dialog.
        Device.setOnline(true);
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    private static void settle(DownloadActivity activity) {
        // Runs 100 frames of 16 ms each, about 1.6 seconds of looper time, calling computeScroll
        // each frame so the drawer's scroll reaches its end.
        for (int i = 0; i < 100; i++) {
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void select(DownloadActivity activity, int item) {
        // Opened without animation so the menu can act at once; performIdentifierAction then fires
        // the item as a tap would.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle(activity);
        // Every item is expected to close the drawer.
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private static boolean restartedMainScreen(DownloadActivity activity) {
        // Unlike the peek in ModelDownloadTest, this takes the intent off the queue, so each call
        // consumes one started activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void offlineTheDialogRetriesOrCloses() {
        Device.setOnline(false);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(activity.getString(R.string.noInternet), Device.dialogMessage());
        // While the dialog is up the switches are not loaded, so even the bundled switch is
        // unchecked.
        assertFalse(activity.modelSwitches.get(0).isChecked());
        Device.setOnline(true);
        // The positive button retries; being online now, the screen loads and checks switch 0.
        Device.clickDialogButton(android.R.id.button1);
        assertTrue(activity.modelSwitches.get(0).isChecked());

        Device.setOnline(false);
        DownloadActivity offline = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Retrying while still offline finishes the screen.
        Device.clickDialogButton(android.R.id.button1);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void drawerItemsDoTheirJobs() {
        DownloadActivity activity = open();
        select(activity, R.id.nav_terms);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TermsFragment);

        select(activity, R.id.nav_license);
        // The license item only shows a toast and adds no fragment.
        assertEquals(activity.getString(R.string.comingSoon), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        select(activity, R.id.nav_share);
        // Share starts a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        select(activity, R.id.nav_rate);
        // Rate opens the market details URI for this app's package.
        assertEquals("market://details?id=com.bralavex.bravator", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenTheTermsThenAsksAboutTheBundledModel() {
        DownloadActivity activity = open();
        select(activity, R.id.nav_terms);
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back only closes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The second back pops the terms fragment.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        shadowOf(activity).clearNextStartedActivities();

        // With the bundled model selected, the third back asks before leaving, and the positive
        // answer restarts the main screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Keep using the lightweight model?", Device.dialogMessage());
        Device.clickDialogButton(android.R.id.button1);
        assertTrue(restartedMainScreen(activity));
    }

    @Test
    public void backWithADownloadedModelRestartsTheMainScreen() {
        new AppSettings(RuntimeEnvironment.getApplication()).write(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", "small-model-ca-0-1", "Model");
        DownloadActivity activity = open();
        // With a downloaded model saved, back restarts at once with no question.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(restartedMainScreen(activity));
    }

    @Test
    public void progressDialogCancelRestartsTheMainScreen() {
        DownloadActivity activity = open();
        // The 40.0 passed in shows as integer progress 40.
        activity.showProgress(40.0);
        assertTrue(activity.progressDialog.isShowing());
        assertEquals(40, activity.progressDialog.getProgress());
        // Cancelling dismisses the dialog and restarts the main screen.
        activity.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(restartedMainScreen(activity));
    }

    @Test
    public void downloadEventsOfTheCurrentRequestReachTheScreen() throws Exception {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class);
        Device.setOnline(true);
        DownloadActivity activity = controller.setup().get();
        activity.request = new Request("http://localhost:8765/models/small-model-vn-0-4.zip", "small-model-vn-0-4.zip");
        activity.pendingModel = "small-model-vn-0-4";
        // Cycled after request and pendingModel are set, so the resume path runs with them in
        // place.
        controller.pause().resume();
        // The FetchImpl cast exposes update, which lets the test play the download engine.
        FetchImpl fetch = (FetchImpl) activity.fetchInstance;
        DownloadInfo download = new DownloadInfo();
        download.id = activity.request.getId();

        DownloadInfo other = new DownloadInfo();
        // One past the request's id is some other download; its 50 of 100 must neither disable the
        // switches nor show progress.
        other.id = download.id + 1;
        other.downloaded = 50;
        other.total = 100;
        fetch.update(other, Reason.DOWNLOAD_STARTED);
        assertTrue(activity.modelSwitches.get(0).isEnabled());
        assertFalse(activity.progressDialog.isShowing());

        download.downloaded = 30;
        download.total = 100;
        // 30 of 100 on the current request disables the switches and shows the dialog at 30.
        fetch.update(download, Reason.DOWNLOAD_STARTED);
        assertFalse(activity.modelSwitches.get(0).isEnabled());
        assertTrue(activity.progressDialog.isShowing());
        assertEquals(30, activity.progressDialog.getProgress());

        download.status = Status.FAILED;
        download.error = Error.UNKNOWN;
        // An error hides the dialog and shows a snackbar naming the error code.
        fetch.update(download, Reason.DOWNLOAD_ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        ViewGroup snackbar = (ViewGroup) ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getParent();
        assertEquals("Download Failed: ErrorCode: UNKNOWN",
                ((TextView) snackbar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The snackbar's action retries, putting the download back to QUEUED with no error.
        snackbar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Status.QUEUED, download.status);
        assertEquals(Error.NONE, download.error);
        // Two seconds of looper time let the snackbar time out and leave the view hierarchy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));

        // The test writes the archive itself where the screen looks for the finished download:
        // under downloads, with the request's file name.
        File archive = new File(activity.getExternalFilesDir(null), "downloads/small-model-vn-0-4.zip");
        archive.getParentFile().mkdirs();
        Files.write(archive.toPath(), ModelDownloadTest.zip("small-model-vn-0-4/", "small-model-vn-0-4/uuid"));
        download.status = Status.COMPLETED;
        download.downloaded = 100;
        shadowOf(activity).clearNextStartedActivities();
        // Completion unpacks the archive into the model folder and restarts the main screen.
        fetch.update(download, Reason.DOWNLOAD_COMPLETED);
        assertTrue(new File(activity.getExternalFilesDir(null), "model/small-model-vn-0-4/uuid").isFile());
        assertTrue(restartedMainScreen(activity));
    }

    @Test
    public void statusRunnablesHandTheirEventToTheScreen() throws Exception {
        DownloadActivity activity = open();
        activity.request = new Request("http://localhost:8765/models/small-model-pt-0-3.zip", "small-model-pt-0-3.zip");
        activity.pendingModel = "small-model-pt-0-3";
        DownloadInfo download = new DownloadInfo();
        // An id that does not match the request, so even event 5 changes nothing.
        download.id = activity.request.getId() + 1;
        download.total = 100;
        new DownloadStatusRunnable(activity, download, 5).run();
        assertTrue(activity.modelSwitches.get(0).isEnabled());
        assertFalse(activity.progressDialog.isShowing());

        download.id = activity.request.getId();
        // Each of events 0, 2, 3, 4 and 6 sets the progress to the downloaded count, 10 plus the
        // event number, so every step is told apart, and none disables the switches.
        for (int event : new int[]{0, 2, 3, 4, 6}) {
            download.downloaded = 10 + event;
            new DownloadStatusRunnable(activity, download, event).run();
            assertEquals(10 + event, activity.progressDialog.getProgress());
            assertTrue(activity.modelSwitches.get(0).isEnabled());
        }
        // Event 5 on the current request disables the switches.
        new DownloadStatusRunnable(activity, download, 5).run();
        assertFalse(activity.modelSwitches.get(0).isEnabled());

        File archive = new File(activity.getExternalFilesDir(null), "downloads/small-model-pt-0-3.zip");
        archive.getParentFile().mkdirs();
        Files.write(archive.toPath(), ModelDownloadTest.zip("small-model-pt-0-3/", "small-model-pt-0-3/uuid"));
        // Event 1 with the archive in place unpacks it and restarts the main screen.
        new DownloadStatusRunnable(activity, download, 1).run();
        assertTrue(new File(activity.getExternalFilesDir(null), "model/small-model-pt-0-3/uuid").isFile());
        assertTrue(restartedMainScreen(activity));
    }
}
