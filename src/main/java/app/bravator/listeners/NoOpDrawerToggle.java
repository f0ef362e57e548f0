package app.bravator.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bralavex.bravator.R;

/**
 * A second drawer toggle whose opened and closed overrides do nothing, so those drawer events
 * cause no extra work.
 */
public final class NoOpDrawerToggle extends ActionBarDrawerToggle {
    public NoOpDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    @Override
    public final void onDrawerOpened(View view) {
    }

    @Override
    public final void onDrawerClosed(View view) {
    }
}
