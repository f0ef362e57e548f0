/*
 * Drives the model-choosing screen end to end against a small HTTP server on localhost that serves
 * zip archives from an in-memory map keyed by file name. Each test puts into the map the archive
 * it needs, opens the screen online and flips one model switch. It then checks the outcome: the
 * selection saved in AppSettings, the folder unpacked under external files, a toast, or a restart
 * intent aimed at the main screen. The server is created before and stopped after every test, so
 * the fixed port is free again for the next one. choose only works on a screen that is already set
 * up, since it answers the permission request that the switch raises.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import common.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Choosing the bundled model, or downloading and unpacking another one. */
@RunWith(RobolectricTestRunner.class)
public class ModelDownloadTest {
    /** The bucket that res/raw/amplifyconfiguration.json names, served on this machine. */
    private final Map<String, byte[]> bucket = new HashMap<>();
    /**
     * Recreated by serveTheBucket for every test and stopped by stopTheBucket; a second server on
     * the same port would fail to bind while this one runs.
     */
    private HttpServer server;

    @Before
    public void serveTheBucket() throws IOException {
        // A backlog of 0 lets HttpServer use the system default queue length.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/models/", exchange -> {
            // The path after /models/ is the map key, so a request for
            // /models/small-model-fr-0-7.zip looks up small-model-fr-0-7.zip.
            byte[] body = bucket.get(exchange.getRequestURI().getPath().substring("/models/".length()));
            // An unknown key answers 404 with length -1, which tells HttpServer there is no body;
            // a known key announces its exact length before the bytes are written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Ends the exchange in the 404 case too, where no body stream was opened.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopTheBucket() {
        server.stop(0);
    }

    /**
     * Builds an in-memory zip in which names ending in a slash become empty directory entries and
     * every other name becomes a file holding "model file " followed by its own name; zip("a/",
     * "a/b") yields directory a/ and file a/b containing "model file a/b". The unpack assertions
     * compare against that text, and ModelScreenTest reuses this helper.
     */
    static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream must be closed before toByteArray, because closing writes the central
        // directory that makes the archive readable.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    zip.write(("model file " + entry).getBytes());
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static DownloadActivity openModelScreen() {
        // Set before setup, since an offline screen opens with its no-internet dialog instead of
        // the switches.
        Device.setOnline(true);
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    private static String selectedModel() {
        // Uses the same setting name and "Selected"/"Model" arguments the tests write with, so
        // results compare directly with the folder names they expect.
        return new AppSettings(RuntimeEnvironment.getApplication()).read(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", "Model");
    }

    /** Turns on the model's switch and grants the permission that it asks for. */
    private static void choose(DownloadActivity activity, int switchIndex) {
        activity.modelSwitches.get(switchIndex).setChecked(true);
        // A downloadable model's switch must raise a permission request with code 100 before
        // anything is fetched.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops starts queued so far, so restartedMainScreen only sees what follows the permission
        // answer.
        shadowOf(activity).clearNextStartedActivities();
        Device.answerStoragePermission(activity, true);
    }

    private static boolean restartedMainScreen(DownloadActivity activity) {
        // Only peeks, leaving the intent queued, so Device.waitFor can poll it repeatedly and a
        // test can still take it afterwards with getNextStartedActivity.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void bundledModelSwitchSavesItAndRestartsTheMainScreen() {
        // With small-model-it-0-4 saved, switch 8 opens checked, showing that the screen reflects
        // the saved choice.
        new AppSettings(RuntimeEnvironment.getApplication()).write(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", "small-model-it-0-4", "Model");
        DownloadActivity activity = openModelScreen();
        assertTrue(activity.modelSwitches.get(8).isChecked());

        // Switch 0 is the bundled model: it needs no download or permission, unchecks the previous
        // switch, saves model-en-us and restarts at once.
        activity.modelSwitches.get(0).setChecked(true);
        assertFalse(activity.modelSwitches.get(8).isChecked());
        assertEquals("model-en-us", selectedModel());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK replaces the whole back stack, and no other flag may
        // be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // The restart intent itself builds the main screen, which after the permission must leave
        // a model/model-en-us folder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Device.answerStoragePermission(main, true);
        Device.waitFor(() -> MainActivity.state == 1);
        assertTrue(new File(main.getExternalFilesDir(null), "model/model-en-us").isDirectory());
    }

    @Test
    public void modelIsDownloadedUnpackedSavedAndLoaded() throws Exception {
        // A top folder with a nested am/ directory, so unpacking has to create intermediate
        // directories.
        bucket.put("small-model-fr-0-7.zip", zip("small-model-fr-0-7/", "small-model-fr-0-7/uuid", "small-model-fr-0-7/am/", "small-model-fr-0-7/am/final.mdl"));
        DownloadActivity activity = openModelScreen();
        choose(activity, 5);
        // pendingModel holds the name being fetched while nothing is saved yet.
        assertEquals("small-model-fr-0-7", activity.pendingModel);
        assertFalse(activity.modelSwitches.get(0).isChecked());

        // The restart comes last on success, so once it appears, unpacking and saving are done.
        Device.waitFor(() -> restartedMainScreen(activity));
        File model = new File(activity.getExternalFilesDir(null), "model/small-model-fr-0-7");
        assertEquals("model file small-model-fr-0-7/am/final.mdl", new String(java.nio.file.Files.readAllBytes(new File(model, "am/final.mdl").toPath())));
        // The fetched zip under downloads is deleted once unpacked.
        assertFalse(new File(activity.getExternalFilesDir(null), "downloads/small-model-fr-0-7.zip").exists());
        assertEquals("small-model-fr-0-7", selectedModel());
        assertEquals(activity.getString(R.string.downloadFinished), shadowOf((ProgressDialog) activity.progressDialog).getTitle());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The new main screen takes its model name from the selection just saved.
        assertEquals("small-model-fr-0-7", main.modelName);
        Device.answerStoragePermission(main, true);
        Device.waitFor(() -> MainActivity.state == 1);
        assertNotNull(main.voskModel);
    }

    @Test
    public void entryThatWouldLandOutsideTheModelFolderIsRefused() throws Exception {
        // Resolved against the model folder, "../x" would land at the external files root, which
        // the unpack has to refuse rather than write.
        bucket.put("small-model-es-0-4.zip", zip("small-model-es-0-4/", "../x"));
        new AppSettings(RuntimeEnvironment.getApplication()).write(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", "small-model-it-0-4", "Model");
        DownloadActivity activity = openModelScreen();
        // The saved model's folder is made by hand so the later load has something to open.
        assertTrue(new File(activity.getExternalFilesDir(null), "model/small-model-it-0-4").mkdirs());
        choose(activity, 6);
        Device.waitFor(() -> activity.getString(R.string.unzipFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(activity.getExternalFilesDir(null), "x").exists());
        // A refused archive leaves the previous selection in place and does not restart.
        assertEquals("small-model-it-0-4", selectedModel());
        assertFalse(restartedMainScreen(activity));
        // The saved model is untouched and still loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.answerStoragePermission(main, true);
        Device.waitFor(() -> MainActivity.state == 1);
        assertNotNull(main.voskModel);
    }

    @Test
    public void cutOffArchiveGivesTheToast() throws Exception {
        // Cut off inside the file's compressed data.
        byte[] whole = zip("small-model-de-0-15/uuid");
        bucket.put("small-model-de-0-15.zip", java.util.Arrays.copyOf(whole, 60));
        DownloadActivity activity = openModelScreen();
        choose(activity, 9);
        Device.waitFor(() -> activity.getString(R.string.unzipFailed).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was saved before, so the selection still reads as the bundled model-en-us.
        assertEquals("model-en-us", selectedModel());
    }

    @Test
    public void missingKeyGivesTheErrorToast() {
        DownloadActivity activity = openModelScreen();
        // No archive is in the map for this model, so the server answers 404 and the toast names
        // the requested file.
        choose(activity, 1);
        Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("small-model-en-us-0-15.zip"));
        // The progress dialog is dismissed on failure.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("model-en-us", selectedModel());
    }

    @Test
    public void refusedPermissionDownloadsNothing() {
        DownloadActivity activity = openModelScreen();
        activity.modelSwitches.get(3).setChecked(true);
        // Denying the permission stops the flow before any download folder is made.
        Device.answerStoragePermission(activity, false);
        assertEquals(activity.getString(R.string.permissionDenied), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getExternalFilesDir(null), "downloads").exists());
    }

    @Test
    public void theAlreadySavedModelJustRestarts() {
        new AppSettings(RuntimeEnvironment.getApplication()).write(
                RuntimeEnvironment.getApplication().getString(R.string.model_path_param_name), "Selected", "small-model-cn", "Model");
        DownloadActivity activity = openModelScreen();
        // Unchecking then checking switch 15, the already-saved small-model-cn, fires its listener
        // with nothing to fetch: no permission is asked and only the restart follows.
        activity.modelSwitches.get(15).setChecked(false);
        activity.modelSwitches.get(15).setChecked(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(restartedMainScreen(activity));
    }
}
