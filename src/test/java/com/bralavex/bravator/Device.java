package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests do as the device or its user: the network, a permission answer, waiting. */
final class Device {
    private Device() {
    }

    /** Reports the device online (with internet) or offline to the app's connectivity check. */
    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Answers the storage permission request (code 100) as the user would. */
    static void answerStoragePermission(androidx.appcompat.app.AppCompatActivity activity, boolean granted) {
        activity.onRequestPermissionsResult(100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Starts the main screen online, grants the storage permission and waits for the bundled model. */
    static MainActivity readyMainActivity() {
        setOnline(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).clearNextStartedActivities();
        answerStoragePermission(activity, true);
        waitFor(() -> MainActivity.state == 1);
        return activity;
    }

    /** Picks the document through the picker that the pick button opens. */
    static void pick(MainActivity activity, Uri document, String durationMs) {
        activity.pickFileButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, picker.requestCode);
        shadowOf(activity).clearNextStartedActivities();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, document),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
    }

    /** Picks the recording of "go forward ten meters" and waits for its transcription. */
    static void transcribeRecording(MainActivity activity, String name) throws IOException {
        pick(activity, Documents.register(Documents.speechWav(name)), "2880");
        waitFor(() -> MainActivity.state == 3);
        waitFor(() -> MainActivity.state == 2);
    }

    /** Clicks the button of the dialog on top (BUTTON_POSITIVE is button1). */
    static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds; worker threads post to it meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
