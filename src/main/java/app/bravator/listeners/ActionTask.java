package app.bravator.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one of four actions on a target chosen at construction. The target's runtime type must
 * match the action code, or execute throws ClassCastException.
 */
public final class ActionTask {
    /**
     * Copy-on-write, so iterating it sees a fixed snapshot even if entries are added or removed
     * meanwhile.
     */
    public final CopyOnWriteArrayList cancellables;
    public n5.a_2 enabledChangedCallback;
    public int action;
    public Object target;
    public boolean enabled;

    /**
     * Starts disabled; this is the constructor whose action comes first.
     */
    public ActionTask(int action, Object target) {
        this(false);
        this.action = action;
        this.target = target;
    }

    /**
     * Starts enabled, unlike the other two-argument constructor.
     */
    public ActionTask(g.k_2 target, int action) {
        this(true);
        this.action = action;
        this.target = target;
    }

    public ActionTask(boolean enabled) {
        this.enabled = enabled;
        cancellables = new CopyOnWriteArrayList();
    }

    /**
     * Codes 0 and 1 work through three states in order: an open drawer is closed first, else every
     * fragment is removed, else a dialog or restart follows. Only one of these happens per call.
     */
    public final void execute() {
        Object target = this.target;
        switch (this.action) {
            case 0: {
                Settings settings = DownloadActivity.settings;
                DownloadActivity downloadActivity = (DownloadActivity) target;
                List fragments = downloadActivity.getSupportFragmentManager().c.g();
                View drawer = downloadActivity.drawerLayout.f(8388611);
                if (drawer != null ? DrawerLayout.o(drawer) : false) {
                    downloadActivity.drawerLayout.d();
                } else if (!fragments.isEmpty()) {
                    // Each fragment gets its own transaction, so one transaction is built and
                    // committed per fragment.
                    Iterator it = fragments.iterator();
                    while (it.hasNext()) {
                        FragmentManager fragmentManager = downloadActivity.getSupportFragmentManager();
                        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.g((Fragment) it.next());
                        transaction.d(false);
                    }
                } else if (Objects.equals(downloadActivity.selectedModel, downloadActivity.getResources().getString(R.string.files))) {
                    // Reached only when the selected model already equals the files string. It is
                    // saved again before the confirm dialog opens.
                    downloadActivity.saveSelectedModel(downloadActivity.getResources().getString(R.string.files));
                    f4.b_2 builder = new f4.b_2(downloadActivity);
                    ((g.e_2) builder.v).f = downloadActivity.getResources().getString(R.string.files2) + downloadActivity.getResources().getString(R.string.files4) + "?";
                    builder.r(downloadActivity.getResources().getString(R.string.yes), new DialogButtonListener(downloadActivity, 2));
                    builder.q(downloadActivity.getResources().getString(R.string.no));
                    builder.k();
                } else {
                    // Any other model restarts MainActivity instead of showing a dialog.
                    AppUtils.restartActivity(downloadActivity, new MainActivity());
                }
                break;
            }
            case 1: {
                boolean permissionGranted = MainActivity.permissionGranted;
                MainActivity mainActivity = (MainActivity) target;
                List fragments = mainActivity.getSupportFragmentManager().c.g();
                View drawer = mainActivity.drawerLayout.f(8388611);
                if (drawer != null ? DrawerLayout.o(drawer) : false) {
                    mainActivity.drawerLayout.d();
                } else if (!fragments.isEmpty()) {
                    Iterator it = fragments.iterator();
                    while (it.hasNext()) {
                        final FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                        final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.g((Fragment) it.next());
                        transaction.d(false);
                    }
                } else {
                    // With no open drawer and no fragments, asks about the conditions. Yes goes to
                    // ActivityDialogListener code 7, which finishes the activity.
                    f4.b_2 builder = new f4.b_2(mainActivity);
                    ((g.e_2) builder.v).f = mainActivity.getResources().getString(R.string.conditions);
                    builder.r(mainActivity.getResources().getString(R.string.yes), new ActivityDialogListener(mainActivity, 7));
                    builder.q(mainActivity.getResources().getString(R.string.no));
                    builder.k();
                }
                break;
            }
            case 2: {
                // Code 2 expects a FragmentManager as its target. Which of the two calls below
                // runs depends on the flag read from h.
                final FragmentManager fragmentManager = (FragmentManager) target;
                fragmentManager.x(true);
                if (fragmentManager.h.a) {
                    fragmentManager.M();
                } else {
                    fragmentManager.g.b();
                }
                break;
            }
            // Any other code treats the target as a navigation object.
            default: {
                androidx.navigation.q_2 navigationTarget = (androidx.navigation.q_2) target;
                navigationTarget.g();
                break;
            }
        }
    }
}
