/*
 * Robolectric tests that drive MainActivity from outside: Device gives a ready activity and picks
 * a registered document along with a duration string, then the tests poll the static
 * MainActivity.state and read the activity's fields and views. The expected path is a conversion
 * progress dialog, then state 3 once that dialog closes, then state 2 with the recognised text
 * shown. A failed conversion instead leaves state 1, an error toast and no keep-screen-on flag.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Convert and transcribe, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptionTest {
    @Test
    public void pickedRecordingIsConvertedAndTranscribed() throws Exception {
        MainActivity activity = Device.readyMainActivity();
        // The duration goes in as text in milliseconds, and the assertions below check that "2880"
        // became 2880.0.
        Device.pick(activity, Documents.register(Documents.speechWav("lecture.wav")), "2880");

        assertEquals("lecture.wav", activity.inputName);
        assertEquals(2880.0, activity.durationMs, 0.0);
        ProgressDialog conversion = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(conversion.isShowing());
        Device.waitFor(() -> MainActivity.state == 3);
        assertFalse(conversion.isShowing());
        // Progress above 50 shows the dialog got updates from the conversion before it was
        // dismissed.
        assertTrue(conversion.getProgress() > 50);
        assertTrue(activity.inputPath.endsWith(".wav"));
        Device.waitFor(() -> MainActivity.state == 2);
        assertEquals("go forward ten meters", activity.resultView.getText().toString());
        // When the text is shown, the transcriber reference is cleared and both buttons work
        // again.
        assertNull(activity.transcriber);
        assertTrue(activity.pickFileButton.isEnabled() && activity.convertButton.isEnabled());
    }

    @Test
    public void fileThatCannotBeConvertedGivesTheErrorToast() throws Exception {
        MainActivity activity = Device.readyMainActivity();
        File noise = Documents.file("notes.mp3");
        // Plain text under an .mp3 name, so the pick is accepted but the conversion has to fail.
        Files.write(noise.toPath(), "not a media file".getBytes());
        Device.pick(activity, Documents.register(noise), "1000");

        Device.waitFor(() -> activity.getString(R.string.errors).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MainActivity.state);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void stopAsksFirstThenEndsTheTranscription() throws Exception {
        MainActivity activity = Device.readyMainActivity();
        // Twenty times the recording, so the transcription is still running when STOP is pressed.
        byte[] pcm = Files.readAllBytes(Documents.SPEECH.toPath());
        File longWav = Documents.file("long.wav");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(longWav))) {
            // Only the first 44 bytes of a short WAV are kept as the header, and then the bytes of
            // SPEECH follow twenty times. That makes 20 × 2880 ms, which is the "57600" passed
            // below.
            out.write(Files.readAllBytes(Documents.speechWav("short.wav").toPath()), 0, 44);
            for (int i = 0; i < 20; i++) {
                out.write(pcm);
            }
        }
        Device.pick(activity, Documents.register(longWav), "57600");
        Device.waitFor(() -> MainActivity.state == 3);

        activity.extraButton.performClick();
        assertEquals(activity.getString(R.string.result), Device.dialogMessage());
        // button1 is the dialog's positive button. State is 2 straight after it with no wait, so
        // confirming ends the transcription at once.
        Device.clickDialogButton(android.R.id.button1);
        assertEquals(2, MainActivity.state);
        assertNull(activity.transcriber);
        // The recogniser has ended, so what it had recognised is shown: less than the whole file.
        String text = activity.resultView.getText().toString();
        // Splitting with limit -1 keeps trailing empty strings, so the piece count minus one
        // counts every "go forward", including one at the end. For example, "go forward a go
        // forward" gives 3 − 1 = 2.
        assertTrue(text, text.split("go forward", -1).length - 1 < 20);
    }

    @Test
    public void convertButtonAsksThenTranscribesTheLoadedFileAgain() throws Exception {
        MainActivity activity = Device.readyMainActivity();
        Device.transcribeRecording(activity, "again.wav");

        activity.convertButton.performClick();
        assertEquals(activity.getString(R.string.retranscribe_confirm), Device.dialogMessage());
        Device.clickDialogButton(android.R.id.button1);
        // State is already 3 before any wait, so confirming sends the loaded file to transcription
        // again at once.
        assertEquals(3, MainActivity.state);
        Device.waitFor(() -> MainActivity.state == 2);
        assertEquals("go forward ten meters", activity.resultView.getText().toString());
    }

    @Test
    public void convertButtonWithoutAFileAsksToPickOne() {
        MainActivity activity = Device.readyMainActivity();
        activity.convertButton.performClick();
        assertEquals("Press \"PICK FILE\" first.", ShadowToast.getTextOfLatestToast());
    }
}
