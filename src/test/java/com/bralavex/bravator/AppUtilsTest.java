/*
 * Runs the AppUtils delete, create-directory and move helpers on real files in temporary folders
 * and in the activity's external files folder. Each test judges the helpers only by what exists on
 * disk afterwards.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bravator.listeners.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The file helpers on real files. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * Builds root/a/b/c.txt and root/a/d.txt, so the tree holds a nested folder and files at two
     * depths. Asserting mkdirs makes the test fail early if root already exists.
     */
    private static File tree(File root) throws IOException {
        assertTrue(new File(root, "a/b").mkdirs());
        Files.write(new File(root, "a/b/c.txt").toPath(), "c".getBytes());
        Files.write(new File(root, "a/d.txt").toPath(), "d".getBytes());
        return root;
    }

    @Test
    public void deleteHelpersRemoveTheWholeTree() throws IOException {
        File temp = Files.createTempDirectory("tree").toFile();
        AppUtils.deleteRecursively(tree(new File(temp, "one")));
        assertFalse(new File(temp, "one").exists());
        AppUtils.deleteFileTree(tree(new File(temp, "two")));
        assertFalse(new File(temp, "two").exists());
        // Deleting a path that does not exist must not throw; the test passes simply by returning.
        AppUtils.deleteFileTree(new File(temp, "missing"));
    }

    @Test
    public void createDirectoryMakesTheNestedFolderOnce() throws IOException {
        File temp = Files.createTempDirectory("dirs").toFile();
        // The base path ends in a slash and the name is relative. The second call checks that an
        // existing folder is accepted without error.
        AppUtils.createDirectory("x/y", temp.getAbsolutePath() + "/");
        assertTrue(new File(temp, "x/y").isDirectory());
        AppUtils.createDirectory("x/y", temp.getAbsolutePath() + "/");
        assertTrue(new File(temp, "x/y").isDirectory());
    }

    @Test
    public void moveFileCopiesIntoTheFolderThenDeletesTheSourceAndTheThirdFile() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        File files = activity.getExternalFilesDir(null);
        Files.write(new File(files, "source.zip").toPath(), "model".getBytes());
        Files.write(new File(files, "stale.zip").toPath(), "old".getBytes());
        assertTrue(new File(files, "target").mkdirs());

        // The source, target folder and third name are all relative to getExternalFilesDir(null).
        // The source bytes must end up in target/source.zip, and both source.zip and stale.zip
        // must be gone.
        AppUtils.moveFile(activity, "source.zip", "target", "stale.zip");
        assertArrayEquals("model".getBytes(), Files.readAllBytes(new File(files, "target/source.zip").toPath()));
        assertFalse(new File(files, "source.zip").exists());
        assertFalse(new File(files, "stale.zip").exists());

        // With a missing source the copy fails, and the third file, here the copy made above, must
        // survive.
        AppUtils.moveFile(activity, "absent.zip", "target", "target/source.zip");
        assertTrue("a failed copy deletes nothing", new File(files, "target/source.zip").exists());
    }
}
