/*
 * Handles the system back press for two activities and for a navigation controller, with the
 * behaviour chosen by the action code given at construction. For either activity, a press first
 * closes an open start drawer. Otherwise it removes every attached fragment. Only when neither
 * applies does it show a confirmation dialog or, for DownloadActivity, possibly restart
 * MainActivity. MainActivity's exit question is answered through ActivityDialogListener code 7,
 * which falls to its default and finishes the activity.
 */
package app.bravator.listeners;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;

import com.bralavex.bravator.DownloadActivity;
import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A back press: code 0 for DownloadActivity, code 1 for MainActivity, any other for a
 * NavController. The target's runtime type must match the action code, or the back press throws
 * ClassCastException.
 */
public final class ActionTask extends OnBackPressedCallback {
    public int action;
    public Object target;

    /**
     * Starts disabled, so the back dispatcher skips it until setEnabled(true) is called; the
     * activity constructor below starts enabled instead.
     */
    public ActionTask(int action, Object target) {
        super(false);
        this.action = action;
        this.target = target;
    }

    /**
     * The parameter order is swapped against the other constructor, which is what tells the two
     * overloads apart.
     */
    public ActionTask(AppCompatActivity target, int action) {
        super(true);
        this.action = action;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        Object target = this.target;
        // Worked case: new ActionTask(mainActivity, 1) with the drawer closed and no fragments
        // attached reaches the exit dialog of case 1.
        switch (this.action) {
            case 0: {
                DownloadActivity downloadActivity = (DownloadActivity) target;
                List fragments = downloadActivity.getSupportFragmentManager().getFragments();
                // An open drawer wins over everything else, so one press only closes it and leaves
                // fragments and dialogs for the next press.
                if (downloadActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    downloadActivity.drawerLayout.closeDrawers();
                } else if (!fragments.isEmpty()) {
                    // Each fragment is removed in its own committed transaction, so a single press
                    // clears all of them rather than popping just one.
                    Iterator it = fragments.iterator();
                    while (it.hasNext()) {
                        FragmentManager fragmentManager = downloadActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove((Fragment) it.next());
                        transaction.commit();
                    }
                } else if (Objects.equals(downloadActivity.selectedModel, downloadActivity.getResources().getString(R.string.files))) {
                    downloadActivity.saveSelectedModel(downloadActivity.getResources().getString(R.string.files));
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(downloadActivity);
                    builder.setMessage(downloadActivity.getResources().getString(R.string.files2) + downloadActivity.getResources().getString(R.string.files4) + "?");
                    builder.setPositiveButton(downloadActivity.getResources().getString(R.string.yes), new DialogButtonListener(downloadActivity, 2));
                    builder.setNegativeButton(downloadActivity.getResources().getString(R.string.no), null);
                    builder.show();
                } else {
                    // Only the class of the new MainActivity is used, and the current task is
                    // cleared, so this DownloadActivity goes away with it.
                    AppUtils.restartActivity(downloadActivity, new MainActivity());
                }
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                List fragments = mainActivity.getSupportFragmentManager().getFragments();
                if (mainActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mainActivity.drawerLayout.closeDrawers();
                } else if (!fragments.isEmpty()) {
                    Iterator it = fragments.iterator();
                    while (it.hasNext()) {
                        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove((Fragment) it.next());
                        transaction.commit();
                    }
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                    builder.setMessage(mainActivity.getResources().getString(R.string.conditions));
                    builder.setPositiveButton(mainActivity.getResources().getString(R.string.yes), new ActivityDialogListener(mainActivity, 7));
                    builder.setNegativeButton(mainActivity.getResources().getString(R.string.no), null);
                    builder.show();
                }
                break;
            }
            default: {
                ((NavController) target).popBackStack();
                break;
            }
        }
    }
}
