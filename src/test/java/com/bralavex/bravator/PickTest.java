/*
 * Checks the main screen's pick button: when ready it starts an open-document picker for any type
 * with request code 222. It shows a confirm dialog first when a file is already loaded, a toast in
 * state 3, and a retry dialog when offline; the dialog's positive button leads on to the picker
 * or, still offline, finishes the screen.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Picking a file from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PickTest {
    @Test
    public void pickButtonOpensTheDocumentPicker() {
        MainActivity activity = Device.readyMainActivity();
        activity.pickFileButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());
    }

    @Test
    public void loadedFileIsConfirmedBeforeTheNextPick() {
        MainActivity activity = Device.readyMainActivity();
        // A static flag, so it is set on the class rather than on this activity.
        MainActivity.fileLoaded = true;
        activity.pickFileButton.performClick();
        // No picker yet; the confirm dialog comes first.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.reselect_confirm), Device.dialogMessage());
        Device.clickDialogButton(android.R.id.button1);
        assertEquals(222, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void duringATranscriptionThePickAsksForStopFirst() {
        MainActivity activity = Device.readyMainActivity();
        activity.setState(3);
        activity.pickFileButton.performClick();
        // The toast prefixes the stop_first_pick text with the quoted STOP label.
        assertEquals("Press \"STOP\" " + activity.getString(R.string.stop_first_pick), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void offlineThePickShowsTheDialogThatRetries() {
        MainActivity activity = Device.readyMainActivity();
        // Going offline after the screen is ready only affects the next pick.
        Device.setOnline(false);
        activity.pickFileButton.performClick();
        assertEquals(activity.getString(R.string.notonline), Device.dialogMessage());
        Device.setOnline(true);
        // Retrying once online goes straight to the picker.
        Device.clickDialogButton(android.R.id.button1);
        assertEquals(222, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Device.setOnline(false);
        activity.pickFileButton.performClick();
        Device.clickDialogButton(android.R.id.button1);
        // Retrying while still offline finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
