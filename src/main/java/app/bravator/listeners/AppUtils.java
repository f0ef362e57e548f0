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
     * A directory that cannot be listed throws NullPointerException through requireNonNull. Delete
     * results are ignored.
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
     * Unlike deleteRecursively, a directory that cannot be listed is skipped and only deleted
     * itself, which fails if it still has entries.
     */
    public static void deleteFileTree(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.isDirectory()) {
                        deleteFileTree(file2);
                    } else {
                        file2.delete();
                    }
                }
            }
        }
        file.delete();
    }

    public static void createDirectory(String str, String str2) {
        File file = new File(str2 + str);
        // mkdirs runs only when no directory exists yet, and a failed mkdirs is not reported.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * "es", "it" and "pt" give 0.9, and every other code, including "en", gives 1.0. A null code
     * throws NullPointerException.
     */
    public static double getSpeedFactor(String str) {
        double d = 1.0;
        switch (str) {
            case "es":
            case "it":
            case "pt":
                d = 0.9;
                break;
            case "en":
            default:
                break;
        }
        return d;
    }

    /**
     * The context is registered as selection listener and cast to Activity, so it must be both a
     * NavigationView.OnNavigationItemSelectedListener and an Activity.
     */
    public static void applyFontScale(NavigationView navigationView, Context context, DrawerLayout drawerLayout, Toolbar toolbar, Integer num, float[] fArr) {
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) context);
        Activity activity = (Activity) context;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NoOpDrawerToggle noOpDrawerToggle = new NoOpDrawerToggle(activity, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(noOpDrawerToggle);
        noOpDrawerToggle.syncState();
        // Scale the menu items by the size of the range the value falls into
        for (int i = 0; i < 30; i++) {
            // A value matches range i when MIN_WIDTHS[i] < num <= MAX_WIDTHS[i], and fArr needs
            // at least 30 entries. The relative size is fArr[i] / 18, so 27 gives 1.5 and 18 gives
            // 1.0. A value in no range leaves the titles unchanged, and if ranges overlap the last
            // match wins.
            if (num.intValue() <= TextSizes.MAX_WIDTHS[i] && num.intValue() > TextSizes.MIN_WIDTHS[i]) {
                setMenuItemStyle(navigationView, context, R.id.nav_terms, fArr[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_send, fArr[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_buy, fArr[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_license, fArr[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_rate, fArr[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav_share, fArr[i] / 18.0f, R.style.MyFont);
                setMenuItemStyle(navigationView, context, R.id.nav, fArr[i] / 18.0f, 2132018287);
            }
        }
    }

    public static boolean isOnline(Context context) {
        // Returns true only when the active network reports capability 12. A missing service, no
        // active network or no capabilities all give false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                return true;
            }
        }
        return false;
    }

    public static void moveFile(MainActivity mainActivity, String str, String str2, String str3) {
        // All three names resolve under the app's external files directory.
        String absolutePath = mainActivity.getExternalFilesDir((String) null).getAbsolutePath();
        File file = new File(absolutePath, str);
        String absolutePath2 = mainActivity.getExternalFilesDir((String) null).getAbsolutePath();
        File file2 = new File(absolutePath2, str2);
        String absolutePath3 = mainActivity.getExternalFilesDir((String) null).getAbsolutePath();
        File file4 = new File(absolutePath3, str3);
        // The copy keeps the source's file name inside directory str2, which must already exist.
        File file3 = new File(file2, file.getName());
        try {
            FileChannel channel = new FileOutputStream(file3).getChannel();
            try {
                FileChannel channel2 = new FileInputStream(file).getChannel();
                try {
                    channel2.transferTo(0, channel2.size(), channel);
                    channel2.close();
                    // The source and str3 are deleted only after the transfer returns. Any
                    // IOException is printed and swallowed, so a failed copy leaves the source in
                    // place and deletes its partial copy.
                    file.delete();
                    file4.delete();
                    channel2.close();
                    if (channel != null) {
                        channel.close();
                    }
                } catch (Throwable th) {
                    if (channel2 != null) {
                        try {
                            channel2.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
            } catch (Throwable th3) {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                }
                throw th3;
            }
        } catch (IOException e) {
            e.printStackTrace();
            file3.delete();
        }
    }

    public static void restartActivity(Context context, MainActivity mainActivity) {
        // Only the class of the passed instance is used; the instance itself is never started.
        Intent intent = new Intent(context, mainActivity.getClass());
        intent.setFlags(268468224);
        context.startActivity(intent);
    }

    public static void setMenuItemStyle(NavigationView navigationView, Context context, int i, float f, int i2) {
        // Throws NullPointerException if the menu has no item with this id.
        MenuItem findItem = navigationView.getMenu().findItem(i);
        SpannableString spannableString = new SpannableString(findItem.getTitle());
        // Both spans cover the whole title, so the style and the relative size apply to every
        // character.
        spannableString.setSpan(new TextAppearanceSpan(context, i2), 0, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(f), 0, spannableString.length(), 0);
        findItem.setTitle(spannableString);
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) context);
    }
}
