/*
 * Drives the options dialog that the transcribe button opens once there is a result. After
 * Device.transcribeRecording on lecture.wav, the dialog either mails the transcript through an
 * ACTION_SENDTO mailto intent with request code 444, or saves it through ACTION_CREATE_DOCUMENT
 * with request code 333, suggesting the recording name plus .txt as title. Answers come back
 * through receiveResult, and every path ends by closing the dialog or showing a toast.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The result's options: e-mail it or save it as a text file. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    @Test
    public void transcriptIsMailedAndSaved() throws Exception {
        MainActivity activity = Device.readyMainActivity();
        Device.transcribeRecording(activity, "lecture.wav");

        activity.transcribeButton.performClick();
        assertTrue(activity.optionsDialog.isShowing());
        activity.optionsDialog.findViewById(R.id.button_email).performClick();
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(444, mail.requestCode);
        assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());
        assertEquals("mailto:", mail.intent.getDataString());
        // The subject is the recording's file name and the body is the transcript.
        assertEquals("lecture.wav", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("go forward ten meters", mail.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Not in a new task, which would answer 444 as cancelled at once.
        assertEquals(0, mail.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The composer is launched once.
        assertEquals(mail.intent, shadowOf(activity).getNextStartedActivity());
        // Nothing else was started after the composer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Getting the mail result back closes the dialog.
        shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_OK, null);
        assertFalse(activity.optionsDialog.isShowing());

        activity.transcribeButton.performClick();
        activity.optionsDialog.findViewById(R.id.button_save).performClick();
        ShadowActivity.IntentForResult save = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(333, save.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        // The suggested title appends .txt to the recording's full name.
        assertEquals("lecture.wav.txt", save.intent.getStringExtra(Intent.EXTRA_TITLE));
        File saved = Documents.file("lecture.wav.txt");
        // Documents.register gives a URI backed by a real file, so the write can be checked by
        // reading that file back.
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Documents.register(saved)));
        assertEquals("go forward ten meters", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.optionsDialog.isShowing());
    }

    @Test
    public void saveThatFailsOrIsCancelledSaysSo() {
        MainActivity activity = Device.readyMainActivity();
        // Setting state 2 and the text directly gives the dialog a result without transcribing
        // anything.
        activity.setState(2);
        activity.resultView.setText("some words");
        activity.transcribeButton.performClick();
        activity.optionsDialog.findViewById(R.id.button_save).performClick();
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A URI with no provider behind it makes the write fail, which shows save_failed.
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody.serves.this/x.txt")));
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());

        activity.transcribeButton.performClick();
        activity.optionsDialog.findViewById(R.id.button_save).performClick();
        save = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled picker shows not_saved instead.
        shadowOf(activity).receiveResult(save, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingToShowGivesAToastInsteadOfTheOptions() {
        MainActivity activity = Device.readyMainActivity();
        // With no result yet, the button only shows a toast.
        activity.transcribeButton.performClick();
        assertEquals(activity.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.optionsDialog.isShowing());

        // In state 3 even with text present, the options stay closed and the toast asks for STOP
        // first.
        activity.setState(3);
        activity.resultView.setText("partial words");
        activity.transcribeButton.performClick();
        assertEquals("Press \"STOP\" " + activity.getString(R.string.stop_first_result), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.optionsDialog.isShowing());
    }
}
