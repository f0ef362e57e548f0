/*
 * Checks MainActivity's start for both network states, read straight after setup with no
 * permission answer given.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void onlineStartShowsTheFirstStateAndAsksForStorage() {
        Device.setOnline(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Before any answer, the loading text shows, all three buttons are disabled and write
        // storage is requested with code 100, with no dialog on screen.
        assertEquals(activity.getString(R.string.status_loading), activity.resultView.getText().toString());
        assertFalse(activity.convertButton.isEnabled());
        assertFalse(activity.pickFileButton.isEnabled());
        assertFalse(activity.transcribeButton.isEnabled());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineStartShowsTheDialogWhoseOkClosesWhileStillOffline() {
        Device.setOnline(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Offline, no permission is requested and the noInternet dialog appears instead.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.noInternet), message.getText().toString());
        // The device stays offline through the click, so OK must finish the activity. Idling the
        // main looper lets any work posted by the click run before isFinishing is checked.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
