/*
 * Prints and pictures the ready main screen for a person to look at, and asserts nothing about its
 * content. Native graphics mode lets the decor view really draw into a Bitmap. The text walk and
 * the picture both start from the same decor view once state 1 is reached.
 */
package com.bralavex.bravator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts MainActivity online, grants the storage permission, waits
 * for the bundled model, then prints the texts on the screen and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreen {
    @Test
    public void show() throws IOException {
        Device.setOnline(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.answerStoragePermission(activity, true);
        Device.waitFor(() -> MainActivity.state == 1);

        View window = activity.getWindow().getDecorView();
        System.out.println("== What the main screen shows ==");
        printTexts(window);
        // The bitmap takes the decor view's laid-out size. The PNG path is relative to the working
        // directory, so the target folder must already exist or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture of the window: " + png.getAbsolutePath() + " ==");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so texts inside
        // GONE or INVISIBLE containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Disabled views get a " (disabled)" suffix, which shows which controls the ready
            // state leaves off.
            System.out.println(((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
