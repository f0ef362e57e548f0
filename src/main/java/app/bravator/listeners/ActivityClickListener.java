/*
 * Routes clicks on MainActivity's buttons to one of six actions picked by the code given at
 * construction: picking a file, starting conversion, showing or confirming the result, mailing it,
 * or saving it as a text document. The two network-bound actions check connectivity first. When
 * offline, they show a dialog whose close button hands over to ActivityDialogListener, which
 * retries the same action if the device is back online and finishes the activity if not. Results
 * of the mail and save intents come back to the activity under request codes 444 and 333.
 */
package app.bravator.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralavex.bravator.MainActivity;
import com.bralavex.bravator.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ActivityClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                // Offline, the picker is not opened; the close button maps to
                // ActivityDialogListener code 3, which checks again and then opens the picker or
                // finishes.
                if (AppUtils.isOnline(mainActivity)) {
                    mainActivity.openFilePicker();
                    return;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                // Not cancelable, so back presses and outside touches do not dismiss it and the
                // user has to press close.
                builder.setCancelable(false);
                builder.setMessage(mainActivity.getResources().getString(R.string.notonline));
                builder.setPositiveButton(mainActivity.getResources().getString(R.string.close), new ActivityDialogListener(mainActivity, 3));
                builder.setNegativeButton(null, null);
                builder.show();
                return;
            }
            case 1: {
                if (AppUtils.isOnline(mainActivity)) {
                    mainActivity.onConvertClick();
                    return;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setCancelable(false);
                builder.setMessage(mainActivity.getResources().getString(R.string.notonline));
                // Same offline path as case 0, but code 5 retries onConvertClick instead of the
                // picker.
                builder.setPositiveButton(mainActivity.getResources().getString(R.string.close), new ActivityDialogListener(mainActivity, 5));
                builder.setNegativeButton(null, null);
                builder.show();
                return;
            }
            case 2:
                mainActivity.showResultDialog();
                return;
            case 3: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setCancelable(false);
                builder.setMessage(mainActivity.getResources().getString(R.string.result));
                // Yes goes to ActivityDialogListener code 4, which calls toggleTranscription; no
                // just closes the dialog.
                builder.setPositiveButton(mainActivity.getResources().getString(R.string.yes), new ActivityDialogListener(mainActivity, 4));
                builder.setNegativeButton(mainActivity.getResources().getString(R.string.no), null);
                builder.show();
                return;
            }
            case 4:
                // A mailto: URI with no address keeps the chooser to mail apps and leaves the
                // recipient to the user; the subject is the input name and the body is the shown
                // result text.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.inputName);
                intent.putExtra(Intent.EXTRA_TEXT, mainActivity.resultView.getText().toString());
                intent.setData(Uri.parse("mailto:"));
                mainActivity.startActivityForResult(intent, 444);
                return;
            default:
                // Every code above 4 lands here; the suggested name is the input name with .txt
                // appended, so "talk" becomes "talk.txt".
                intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.putExtra(Intent.EXTRA_TITLE, mainActivity.inputName + ".txt");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                mainActivity.startActivityForResult(intent, 333);
                return;
        }
    }
}
