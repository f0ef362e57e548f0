/*
 * Checks that MainActivity opens the speech model named in the saved selection only after the
 * storage permission is answered, and what the screen shows for each outcome. startWithModel
 * writes the selection before building the activity, so the activity picks it up when created.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The speech model loads after the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class ModelLoadTest {
    private static MainActivity startWithModel(String model) {
        new AppSettings(RuntimeEnvironment.getApplication()).write(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", model, "Model");
        Device.setOnline(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bundledModelLoadsAndTheScreenTurnsReady() {
        MainActivity activity = Device.readyMainActivity();
        assertNotNull(activity.voskModel);
        // The bundled model ends up unpacked under model/model-en-us with its uuid file.
        assertTrue(new File(activity.getExternalFilesDir(null), "model/model-en-us/uuid").isFile());
        assertEquals(activity.getString(R.string.status_ready), activity.resultView.getText().toString());
        // All three buttons must be enabled once the model is ready.
        assertTrue(activity.convertButton.isEnabled() && activity.pickFileButton.isEnabled() && activity.transcribeButton.isEnabled());
    }

    @Test
    public void savedDownloadedModelLoads() {
        MainActivity activity = startWithModel("small-model-fr-0-7");
        // Created after setup but before the permission answer, which is when loading starts.
        assertTrue(new File(activity.getExternalFilesDir(null), "model/small-model-fr-0-7").mkdirs());
        Device.answerStoragePermission(activity, true);
        Device.waitFor(() -> MainActivity.state == 1);
        assertNotNull(activity.voskModel);
    }

    @Test
    public void modelThatCannotLoadShowsTheError() {
        // No folder exists for small-model-de-0-15, so loading fails and the status text begins
        // with the notship message.
        MainActivity activity = startWithModel("small-model-de-0-15");
        Device.answerStoragePermission(activity, true);
        Device.waitFor(() -> activity.resultView.getText().toString().startsWith(activity.getString(R.string.notship)));
        assertNull(activity.voskModel);
        // The convert button stays disabled when no model loaded.
        assertFalse(activity.convertButton.isEnabled());
    }

    @Test
    public void refusedPermissionShowsTheToast() {
        Device.setOnline(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.answerStoragePermission(activity, false);
        assertEquals(activity.getString(R.string.permissionDenied), ShadowToast.getTextOfLatestToast());
        // A refusal leaves state at 0 and no model is opened.
        assertEquals(0, MainActivity.state);
        assertNull(activity.voskModel);
    }
}
