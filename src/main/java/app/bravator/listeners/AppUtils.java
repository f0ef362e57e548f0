/*
 * Groups static helpers that the listeners and activities call directly: removing and moving files
 * under app storage, checking for an internet connection, restarting MainActivity, and wiring the
 * navigation drawer. The drawer's menu titles are resized by matching a width against the bounds
 * in TextSizes. No helper keeps state between calls; each works only on its arguments and the
 * Android services reached through them.
 */
package app.bravator.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;
import com.google.android.material.navigation.NavigationView;
import common.TextSizes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

public abstract class AppUtils extends AppCompatActivity {
    /**
     * Depth-first, so a directory's entries go before the directory itself, since File.delete
     * removes only empty directories. File.list returns null for an unreadable directory, which
     * requireNonNull turns into a NullPointerException partway through the walk.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (String name : Objects.requireNonNull(file.list())) {
                deleteRecursively(new File(file, name));
            }
        }
        file.delete();
    }

    /**
     * Same depth-first walk, but an unreadable directory gives a null array that is skipped, and
     * the final delete then leaves that non-empty directory in place instead of throwing.
     */
    public static void deleteFileTree(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteFileTree(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
        file.delete();
    }

    public static void createDirectory(String name, String parent) {
        // The two strings are joined as they are, so parent must end with a separator: "/data/"
        // plus "models" gives "/data/models", while "/data" gives "/datamodels".
        File file = new File(parent + name);
        if (!file.isDirectory()) {
            // mkdirs also creates any missing parents, and an existing directory is left
            // untouched.
            file.mkdirs();
        }
    }

    /**
     * The codes es, it and pt give 0.9 and every other code gives 1.0; a null code throws
     * NullPointerException, as any switch on a null String does.
     */
    public static double getSpeedFactor(String language) {
        double factor = 1.0;
        switch (language) {
            case "es":
            case "it":
            case "pt":
                factor = 0.9;
                break;
            case "en":
            default:
                break;
        }
        return factor;
    }

    /**
     * The context is registered as selection listener and cast to Activity, so it must be both a
     * NavigationView.OnNavigationItemSelectedListener and an Activity.
     */
    public static void applyFontScale(NavigationView navigationView, Context context, DrawerLayout drawerLayout, Toolbar toolbar, Integer width, float[] sizes) {
        // The context is registered here and again on each setMenuItemStyle call, so it stays the
        // selection listener throughout.
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) context);
        Activity activity = (Activity) context;
        // The standard toggle syncs the toolbar's drawer icon with the drawer's current state; a
        // NoOpDrawerToggle is then added as a second drawer listener with its own sync.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NoOpDrawerToggle noOpDrawerToggle = new NoOpDrawerToggle(activity, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(noOpDrawerToggle);
        noOpDrawerToggle.syncState();
        // Scale the menu items by the size of the range the value falls into
        for (int i = 0; i < TextSizes.BRACKETS; i++) {
            // A value matches range i when MIN_WIDTHS[i] < width <= MAX_WIDTHS[i], and sizes needs
            // at least 30 entries. The relative size is sizes[i] / 18, so 27 gives 1.5 and 18 gives
            // 1.0. A value in no range leaves the titles unchanged, and if ranges overlap the last
            // match wins.
            if (width <= TextSizes.MAX_WIDTHS[i] && width > TextSizes.MIN_WIDTHS[i]) {
                setMenuItemStyle(navigationView, context, R.id.nav_terms, sizes[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_send, sizes[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_buy, sizes[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_license, sizes[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_rate, sizes[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_share, sizes[i] / 18.0f, R.style.MyFont);
                // The last item takes a different style resource from the six above but the same
                // relative size.
                setMenuItemStyle(navigationView, context, R.id.nav, sizes[i] / 18.0f, 2132018287);
            }
        }
    }

    public static boolean isOnline(Context context) {
        // Returns true only when the active network reports internet access. A missing service, no
        // active network or no capabilities all give false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }

    public static void moveFile(MainActivity mainActivity, String source, String targetDirectory, String deleted) {
        // All three paths are relative to the app's external files directory, and
        // getExternalFilesDir returns null when that storage is unavailable, which throws here.
        // Example: moveFile(a, "tmp/a.wav", "out", "tmp/a.txt") copies tmp/a.wav to out/a.wav and
        // then deletes tmp/a.wav and tmp/a.txt.
        String filesDir = mainActivity.getExternalFilesDir(null).getAbsolutePath();
        File file = new File(filesDir, source);
        File directory = new File(filesDir, targetDirectory);
        File deletedFile = new File(filesDir, deleted);
        // The copy keeps the source's file name inside the target directory, which must already exist.
        File target = new File(directory, file.getName());
        try {
            // Opening the output creates the target file, or truncates an existing one, before any
            // byte is read from the source.
            FileChannel channel = new FileOutputStream(target).getChannel();
            try {
                FileChannel sourceChannel = new FileInputStream(file).getChannel();
                try {
                    sourceChannel.transferTo(0, sourceChannel.size(), channel);
                    sourceChannel.close();
                    // The source and the third file are deleted only after the transfer returns. Any
                    // IOException is printed and swallowed, so a failed copy leaves the source in
                    // place and deletes its partial copy.
                    file.delete();
                    deletedFile.delete();
                    sourceChannel.close();
                    if (channel != null) {
                        channel.close();
                    }
                } catch (Throwable th) {
                    if (sourceChannel != null) {
                        try {
                            sourceChannel.close();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                    }
                    throw th;
                }
            } catch (Throwable th) {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
        } catch (IOException e) {
            // Only IOException is caught here; the nested blocks close the channels and rethrow,
            // attaching any close failure as a suppressed exception.
            e.printStackTrace();
            target.delete();
        }
    }

    public static void restartActivity(Context context, MainActivity mainActivity) {
        // Only the class of the passed MainActivity is used; that instance itself is never
        // started.
        Intent intent = new Intent(context, mainActivity.getClass());
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK clears the existing task
        // first, so MainActivity becomes the only activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void setMenuItemStyle(NavigationView navigationView, Context context, int itemId, float relativeSize, int style) {
        // findItem returns null for an id that is not in this menu, and the next line then throws.
        MenuItem findItem = navigationView.getMenu().findItem(itemId);
        SpannableString spannableString = new SpannableString(findItem.getTitle());
        // Both spans cover the whole title with no flags; a relative size of 1.5 draws the title
        // half again as large as the style's size.
        spannableString.setSpan(new TextAppearanceSpan(context, style), 0, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(relativeSize), 0, spannableString.length(), 0);
        findItem.setTitle(spannableString);
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) context);
    }
}
