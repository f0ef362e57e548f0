/*
 * Checks which model switch DownloadActivity turns on when it starts. With nothing saved it must
 * be the first switch; with a model path saved in AppSettings it must be the switch for that
 * model.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityStartTest {
    /**
     * Returns the index of the checked switch, or -1 if none is checked. A second checked switch
     * fails the test, so the result also proves that only one switch is on.
     */
    private static int checkedSwitch(DownloadActivity activity) {
        int checked = -1;
        for (int i = 0; i < activity.modelSwitches.size(); i++) {
            if (activity.modelSwitches.get(i).isChecked()) {
                assertEquals("only one switch is checked", -1, checked);
                checked = i;
            }
        }
        return checked;
    }

    @Test
    public void opensWithTheBundledModelChecked() {
        Device.setOnline(true);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        // All 24 switches must be shown. With no saved setting, index 0 is checked and
        // selectedModel holds the actionLightWeight string.
        assertEquals(24, activity.modelSwitches.size());
        for (SwitchCompat modelSwitch : activity.modelSwitches) {
            assertTrue(modelSwitch.isShown());
        }
        assertEquals(0, checkedSwitch(activity));
        assertEquals(activity.getString(R.string.actionLightWeight), activity.selectedModel);
    }

    @Test
    public void opensWithTheSavedDownloadedModelChecked() {
        Device.setOnline(true);
        // Saves "small-model-fr-0-7" through AppSettings.write under the model_path_param_name key
        // before the activity starts. The activity must then check the switch with id
        // small_model_fr_0_7, the sixth in the list (index 5).
        new AppSettings(RuntimeEnvironment.getApplication()).write(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", "small-model-fr-0-7", "Model");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        assertEquals(5, checkedSwitch(activity));
        assertEquals(R.id.small_model_fr_0_7, activity.modelSwitches.get(5).getId());
    }
}
