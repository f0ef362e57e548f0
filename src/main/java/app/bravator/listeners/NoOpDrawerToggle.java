package app.bravator.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A second drawer toggle whose b and c overrides do nothing, so those drawer events cause no extra
 * work.
 */
public final class NoOpDrawerToggle extends g.c_2 {
    public NoOpDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar);
    }

    @Override
    public final void b(View view) {
    }

    @Override
    public final void c(View view) {
    }
}
