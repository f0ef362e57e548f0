/*
 * Turns a picked audio or video file into text on one screen. The pick result is converted by
 * FFmpeg into a 16 kHz mono 16-bit WAV in the cache dir. Transcription then streams the file at
 * inputPath, past a 44-byte header, into a Vosk recognizer whose callbacks build the transcript in
 * resultView and drive a percentage in the toolbar. A static state field (0 to 3, where 3 is a
 * running transcription) is mostly changed through setState, which sets the buttons, progress bar,
 * keep-screen-on flag and banner for each step; many handlers read it to refuse actions while
 * state 3 lasts. The model is unpacked only after the storage permission is granted, and
 * permissionGranted also gates every banner load in showAd.
 */
package com.bralavex.bravator;

import ads.InitCallback;

import app.bravator.listeners.ActionTask;
import app.bravator.listeners.ActivityClickListener;
import app.bravator.listeners.ActivityDialogListener;
import app.bravator.listeners.AdLoadCallback;
import app.bravator.listeners.AppUtils;
import helpers.DialogCallback;
import app.bravator.listeners.ModelLoadCallback;
import app.bravator.listeners.RunnableCallback;
import common.AppSettings;
import app.bravator.listeners.TermsFragment;
import common.TextSizes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.vosk.Model;
import org.vosk.Recognizer;
import org.vosk.android.RecognitionListener;
import org.vosk.android.SpeechStreamService;
import org.vosk.android.StorageService;

/** @noinspection CallToPrintStackTrace*/
@SuppressWarnings({"deprecation"})
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RecognitionListener {

    // Enabled and visible only in state 3; its click goes to ActivityClickListener case 3.
    public Button extraButton;
    public Button pickFileButton;
    public Button transcribeButton;
    // Parent of adView: hideAd detaches the banner from it and showAd reattaches it.
    public ConstraintLayout adContainer;
    public ProgressBar progressBar;
    public AdView adView;

    // Built once in onCreate and reused: showResultDialog shows it, and request codes 333 and 444
    // in onActivityResult dismiss it.
    public AlertDialog optionsDialog;
    // Shown at the end of a transcription when not null; cleared in onPause, onStop, onDestroy and
    // onAdFinished.
    public InterstitialAd interstitialAd;
    // Non-empty final results collected during state 3, joined with spaces into resultView by
    // onResult.
    public ArrayList textSegments;
    // Gets one entry per partial or final result, including empty strings, so its size counts
    // recognizer callbacks. showTranscriptionProgress uses that count, and onStart and onResume
    // only request ads while it is empty.
    public ArrayList pendingSegments;
    // Not null while a transcription runs; toggleTranscription uses this to choose between stop
    // and start, and each end callback sets it back to null.
    public SpeechStreamService transcriber;
    // Saved model name read in onCreate; comparing it with one resource string picks the unpack
    // source and whether the download screen clears the task.
    public String modelName;
    // Reused by onFinalResult to join the shown text with the last result.
    public StringBuilder transcriptBuffer;
    // Both menu items stay null until onCreateOptionsMenu runs; setState(2) and
    // showTranscriptionProgress use them.
    public MenuItem saveMenuItem;
    public MenuItem shareMenuItem;

    public DrawerLayout drawerLayout;
    public TextView resultView;
    public Button convertButton;
    // Model given to every new Recognizer in toggleTranscription.
    public Model voskModel;
    // Length of the picked media in milliseconds; stays 0 until a duration is read, and progress
    // is not computed while it is 0 or less.
    public double durationMs;
    // Last percentage shown, 0 to 100.
    public int progress;
    // Parameter string that FFmpeg reads the picked file through; null means nothing has been
    // picked, which onConvertClick checks.
    public String inputPath;
    // Display name of the picked document, or null when the query gives none.
    public String inputName;

    // One size per width bracket, taken from TextSizes.MOBILE or TABLET; empty until onCreate
    // picks one.
    public float[] textSizes;
    public int screenWidth;
    // Registered with the back-press dispatcher in onCreate.
    public final ActionTask backPressCallback;

    // Static, so it is shared by every instance of this activity; values 0 to 3, and setState
    // throws on any other value.
    public static int state;
    // True from a successful pick until setState(0); while true, picking or converting again first
    // asks for confirmation.
    public static boolean fileLoaded;
    // Set only when request 100 is granted; showAd does nothing while it is false.
    public static boolean permissionGranted;

    // Sets start values before onCreate runs; view fields stay null until onCreate looks them up,
    // so nothing here touches the UI.
    public MainActivity() {
        textSegments = new ArrayList();
        pendingSegments = new ArrayList();
        transcriptBuffer = new StringBuilder();
        durationMs = 0.0;
        progress = 0;
        inputPath = null;
        inputName = null;
        textSizes = new float[0];
        screenWidth = 0;
        backPressCallback = new ActionTask(this, 1);
    }

    // Applies one set of choices from setState to the four buttons, the progress bar and the
    // result margin. It reads the static state, so setState must assign state before calling it.
    // On every state but 3, both segment lists are replaced with empty ones, so the next
    // transcription counts its callbacks from zero.
    public final void updateControls(int convertBackground, boolean convertEnabled, int convertVisibility, int pickBG, boolean pickEnabled, int transcribeBG, boolean transcribeEnabled, boolean extraEnabled, int extraVisibility, int progressVis, int topMargin) {
        convertButton.setBackgroundResource(convertBackground);
        convertButton.setEnabled(convertEnabled);
        convertButton.setVisibility(convertVisibility);
        pickFileButton.setBackgroundResource(pickBG);
        pickFileButton.setEnabled(pickEnabled);
        transcribeButton.setBackgroundResource(transcribeBG);
        transcribeButton.setEnabled(transcribeEnabled);
        extraButton.setEnabled(extraEnabled);
        extraButton.setVisibility(extraVisibility);
        progressBar.setVisibility(progressVis);
        setResultTopMargin(topMargin);
        if (state != 3) {
            textSegments = new ArrayList();
            pendingSegments = new ArrayList();
        }
    }

    // Looks up the views, puts the screen in state 0, picks text sizes for the screen width, wires
    // the buttons and builds the options dialog. Model loading waits for the permission answer in
    // onRequestPermissionsResult.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this activity as the lifecycle owner ties the callback to the activity, so the
        // dispatcher drops it when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, this.backPressCallback);
        this.setContentView(2131492895);
        adContainer = this.findViewById(2131296409);
        this.progressBar = this.findViewById(2131296729);
        this.resultView = this.findViewById(2131296738);
        this.drawerLayout = this.findViewById(2131296455);
        this.adView = this.findViewById(2131296336);
        this.convertButton = this.findViewById(2131296734);
        this.pickFileButton = this.findViewById(2131296770);
        this.transcribeButton = this.findViewById(2131296774);
        this.extraButton = this.findViewById(2131296817);
        setResultTopMargin(20);
        state = 0;
        // Runs after every findViewById above because setState changes resultView, the buttons and
        // the progress bar; case 0 leaves the menu items alone, and they are still null here.
        setState(0);
        fileLoaded = false;
        permissionGranted = false;
        AppSettings settings = new AppSettings(this);
        this.modelName = settings.read(this.getResources().getString(2131951949), "Selected", "Model");
        // Online, storage permission is requested as code 100 and answered in
        // onRequestPermissionsResult. Offline, a dialog that cannot be cancelled offers one
        // button, handled by ActivityDialogListener case 0, and nothing in this branch asks for
        // the permission.
        if (AppUtils.isOnline(this)) {
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setCancelable(false);
            String text = this.getResources().getString(2131951902);
            builder.setMessage(text);
            builder.setPositiveButton(this.getResources().getString(2131951916), new ActivityDialogListener(this, 0));
            builder.setNegativeButton(null, null);
            builder.show();
        }

        this.screenWidth = (this.getResources().getDisplayMetrics()).widthPixels;
        // A throwaway WebView supplies the user agent: "Mobile" in it selects phone sizes,
        // anything else tablet sizes.
        String userAgent = new WebView(this).getSettings().getUserAgentString();
        if (userAgent.contains("Mobile")) {
            this.textSizes = TextSizes.MOBILE;
        } else {
            this.textSizes = TextSizes.TABLET;
        }

        // Scales the button text only; resultView uses the raw bracket size.
        double speedFactor = AppUtils.getSpeedFactor(Locale.getDefault().getLanguage());

        int index;
        // A bracket matches when MIN < width <= MAX. For example, with brackets (480, 720] and
        // (720, 1080], a 720-pixel screen takes the first. If none matches, the layout's sizes
        // stay; if several match, the last one wins.
        for (index = 0; index < TextSizes.BRACKETS; ++index) {
            if (this.screenWidth <= TextSizes.MAX_WIDTHS[index] && this.screenWidth > TextSizes.MIN_WIDTHS[index]) {
                this.resultView.setTextSize(this.textSizes[index]);
                this.convertButton.setTextSize((float) (this.textSizes[index] * speedFactor));
                this.pickFileButton.setTextSize((float) (this.textSizes[index] * speedFactor));
                this.extraButton.setTextSize((float) (this.textSizes[index] * speedFactor));
                this.transcribeButton.setTextSize((float) (this.textSizes[index] * speedFactor));
            }
        }

        Toolbar toolbar = this.findViewById(2131296858);
        this.setSupportActionBar(toolbar);
        NavigationView navigationView = this.findViewById(2131296670);
        AppUtils.applyFontScale(navigationView, this, this.drawerLayout, toolbar, this.screenWidth, this.textSizes);
        this.convertButton.setOnClickListener(new ActivityClickListener(this, 1));
        this.pickFileButton.setOnClickListener(new ActivityClickListener(this, 0));
        this.transcribeButton.setOnClickListener(new ActivityClickListener(this, 2));
        this.extraButton.setOnClickListener(new ActivityClickListener(this, 3));
        AlertDialog.Builder optionsDialogBuilder = new AlertDialog.Builder(this);
        optionsDialogBuilder.setView(2131492893);
        // Built once and reused. The transparent window background leaves only the inflated layout
        // visible, and requireNonNull throws at once if create() gave no window.
        this.optionsDialog = optionsDialogBuilder.create();
        Window optionsDialogWindow = this.optionsDialog.getWindow();
        Objects.requireNonNull(optionsDialogWindow).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Mobile Ads initialization
        MobileAds.initialize(this, new InitCallback());
    }

    // Acts only on request 100 and looks only at the first grant result; an empty result array, as
    // after an interrupted request, gets the denial toast. On a grant, StorageService.unpack
    // copies the model out of the app's assets, then calls the first callback with the loaded
    // Model or the second with the failure.
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            // When the saved name equals this resource string, that asset goes into a folder named
            // "model" with ModelLoadCallback cases 4 and 5. Otherwise the saved name is the asset,
            // the folder name comes from another resource, and a DialogCallback handles success.
            if (Objects.equals(this.modelName, this.getResources().getString(2131951713))) {
                String sourcePath = this.getResources().getString(2131951713);
                String targetPath = "model";
                StorageService.unpack(this, sourcePath, targetPath, new ModelLoadCallback(this, 4), new ModelLoadCallback(this, 5));
            } else {
                String sourcePath = this.modelName;
                String targetPath = this.getResources().getString(2131951755);
                StorageService.unpack(this, sourcePath, targetPath, new DialogCallback(this, sourcePath), new ModelLoadCallback(this, 1));
            }
        } else {
            Toast.makeText(this, this.getResources().getString(2131951973), Toast.LENGTH_LONG).show();
        }

    }

    // Handles three request codes. 444 only closes the options dialog, 333 saves the transcript
    // into a document the user created, and 222 is the pick from openFilePicker.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444) {
            this.optionsDialog.dismiss();
        }

        if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    // Writes the visible text using the platform default charset; finally closes
                    // the stream even if the write fails. Either way, the dialog is dismissed
                    // below.
                    OutputStream outputStream = this.getContentResolver().openOutputStream(uri);
                    try {
                        outputStream.write(this.resultView.getText().toString().getBytes());
                    } finally {
                        outputStream.close();
                    }
                    Toast.makeText(this, this.getResources().getString(2131951942), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, this.getResources().getString(2131951941), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, this.getResources().getString(2131951963), Toast.LENGTH_SHORT).show();
            }

            this.optionsDialog.dismiss();
        }

        if (requestCode == 222 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String name = null;

                try {
                    // METADATA_KEY_DURATION is a string of milliseconds. If it is missing or the
                    // source cannot be read, the exception is caught, a toast is shown, and
                    // durationMs keeps its previous value.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(this.getApplicationContext(), uri);
                    String timeString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mediaMetadataRetriever.release();
                    this.durationMs = Integer.parseInt(timeString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, this.getResources().getString(2131951904), Toast.LENGTH_SHORT).show();
                }

                ContentResolver resolver = this.getApplicationContext().getContentResolver();

                // read the display name of the chosen document
                Cursor cursor = null;
                try {
                    // When the query throws or returns no cursor, the catch logs it and the name
                    // stays null.
                    cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        name = cursor.getString(0);
                    }
                } catch (Exception e) {
                    Log.w("DocumentFile", "Failed query: " + e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                        }
                    }
                }
                this.inputName = name;

                try {
                    // FFmpegKit turns the content URI into a parameter string that FFmpeg can
                    // open, so convertToWav can use it like a path.
                    this.inputPath = FFmpegKitConfig.getSafParameterForRead(this, uri);
                    // Clears old WAVs before convertToWav writes a new one into the same cache
                    // dir. Running it after the conversion would delete the fresh output.
                    AppUtils.deleteFileTree(this.getCacheDir());
                    this.resultView.setText("");
                    this.resultView.setGravity(Gravity.CENTER);
                    fileLoaded = true;
                    this.convertToWav();
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

        }
    }

    // A banner and an interstitial are requested only when pendingSegments is empty, meaning no
    // recognizer result has arrived since the last change to a state other than 3. onResume does
    // the same, so a normal start makes both requests twice. AdLoadCallback receives the load
    // outcome.
    @Override
    public final void onStart() {
        super.onStart();
        if (this.pendingSegments.isEmpty()) {
            this.showAd();
            InterstitialAd.load(this, this.getResources().getString(2131951761), new AdRequest.Builder().build(), new AdLoadCallback(this));
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.pendingSegments.isEmpty()) {
            this.showAd();
            InterstitialAd.load(this, this.getResources().getString(2131951761), new AdRequest.Builder().build(), new AdLoadCallback(this));
        }

    }

    // Each case sets the static state first, because updateControls reads it, then picks
    // backgrounds, enabled flags, visibility and margin. Only case 3 hides the banner, keeps the
    // screen on and shows the extra button and the progress bar. Cases 1 and 2 set the same
    // controls and differ only in text, gravity and the menu reset.
    public final void setState(int newState) {
        boolean convertBtn;
        int convertBtnVis;
        int convertBtnBg;
        boolean pickBtn;
        int pickBtnBg;
        int transBtnBg;
        boolean transBtn;
        int topMargin;
        boolean extraBtn;
        int extraBtnVis;
        int progressVis;
        switch (newState) {
            // Also clears fileLoaded, and is the only case that installs the scrolling movement
            // method on resultView.
            case 0:
                this.showAd();
                state = 0;
                fileLoaded = false;
                this.resultView.setText(this.getResources().getString(2131951759));
                this.resultView.setMovementMethod(new ScrollingMovementMethod());
                this.resultView.setGravity(Gravity.CENTER);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                convertBtn = false;
                convertBtnVis = View.VISIBLE;
                convertBtnBg = 2131230855;
                pickBtn = false;
                pickBtnBg = 2131230855;
                transBtnBg = 2131230855;
                transBtn = false;
                topMargin = 20;
                extraBtn = false;
                extraBtnVis = View.GONE;
                progressVis = View.GONE;
                break;
            case 1:
                this.showAd();
                state = 1;
                this.resultView.setGravity(Gravity.CENTER);
                this.resultView.setText(this.getResources().getString(2131951933));
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                convertBtn = true;
                convertBtnVis = View.VISIBLE;
                convertBtnBg = 2131230856;
                pickBtn = true;
                pickBtnBg = 2131230854;
                transBtnBg = 2131230854;
                transBtn = true;
                topMargin = 20;
                extraBtn = false;
                extraBtnVis = View.GONE;
                progressVis = View.GONE;
                break;
            // Keeps the transcript text and aligns it to the top. The progress title is cleared
            // and share is hidden, so the menu must already exist.
            case 2:
                this.showAd();
                state = 2;
                this.resultView.setGravity(Gravity.TOP);
                this.saveMenuItem.setTitle("");
                this.shareMenuItem.setVisible(false);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                convertBtn = true;
                convertBtnVis = View.VISIBLE;
                convertBtnBg = 2131230856;
                pickBtn = true;
                pickBtnBg = 2131230854;
                transBtnBg = 2131230854;
                transBtn = true;
                topMargin = 20;
                extraBtn = false;
                extraBtnVis = View.GONE;
                progressVis = View.GONE;
                break;
            // The bar stays indeterminate until showTranscriptionProgress has a duration to
            // compute from. The screen stays on for the long run; convert is hidden and disabled,
            // and the margin shrinks to 10 dp.
            case 3:
                this.hideAd();
                state = 3;
                this.resultView.setGravity(Gravity.CENTER);
                this.progressBar.setIndeterminate(true);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                convertBtn = false;
                convertBtnVis = View.INVISIBLE;
                convertBtnBg = 2131230856;
                pickBtn = true;
                pickBtnBg = 2131230854;
                transBtnBg = 2131230854;
                transBtn = true;
                topMargin = 10;
                extraBtn = true;
                extraBtnVis = View.VISIBLE;
                progressVis = View.VISIBLE;
                break;
            default:
                throw new IllegalStateException(this.getResources().getString(2131951965) + newState);
        }

        this.updateControls(convertBtnBg, convertBtn, convertBtnVis, pickBtnBg, pickBtn, transBtnBg, transBtn, extraBtn, extraBtnVis, progressVis, topMargin);
    }

    // Refuses while state 3 lasts. It also refuses when resultView is empty or still shows one of
    // the two placeholder texts from setState. Otherwise it opens the options dialog, sized like
    // the main screen.
    public final void showResultDialog() {
        if (state == 3) {
            Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951677) + "\" " + this.getResources().getString(2131951660), Toast.LENGTH_SHORT).show();
        } else if (this.resultView.getText().toString().isEmpty() || this.resultView.getText().toString().equals(this.getResources().getString(2131951759)) || this.resultView.getText().toString().equals(this.getResources().getString(2131951933))) {
            Toast.makeText(this, this.getResources().getString(2131951903), Toast.LENGTH_SHORT).show();
        } else {
            double speedFactor = AppUtils.getSpeedFactor(Locale.getDefault().getLanguage());
            this.optionsDialog.show();
            // Looked up after show(), because the dialog's content view is created when it is
            // first shown.
            Button mailButton = this.optionsDialog.findViewById(2131296603);
            Button saveToFile = this.optionsDialog.findViewById(2131296724);
            TextView fileName = this.optionsDialog.findViewById(2131296746);

            // Same bracket rule as in onCreate: the last bracket with MIN < width <= MAX sets the
            // sizes.
            for (int index = 0; index < TextSizes.BRACKETS; ++index) {
                if (this.screenWidth <= TextSizes.MAX_WIDTHS[index] && this.screenWidth > TextSizes.MIN_WIDTHS[index]) {
                    mailButton.setTextSize((float) (this.textSizes[index] * speedFactor));
                    saveToFile.setTextSize((float) (this.textSizes[index] * speedFactor));
                    fileName.setTextSize(this.textSizes[index]);
                }
            }

            // New listeners are set on every opening; cases 4 and 5 handle mail and save.
            mailButton.setOnClickListener(new ActivityClickListener(this, 4));
            saveToFile.setOnClickListener(new ActivityClickListener(this, 5));
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Drops the interstitial so none is shown while the activity is away; onStart and onResume
        // load a new one.
        this.hideAd();
        this.interstitialAd = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.hideAd();
        this.interstitialAd = null;
    }

    // Stops a running transcription. The cache is kept during a configuration change such as
    // rotation, so the converted WAV survives the new instance.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.transcriber != null) {
            this.transcriber.stop();
        }

        if (!this.isChangingConfigurations()) {
            AppUtils.deleteFileTree(this.getCacheDir());
        }

        this.hideAd();
        this.interstitialAd = null;
    }

    // Keeps the two items that setState(2) and showTranscriptionProgress change; the title stays
    // empty and share stays hidden until a percentage exists.
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131623936, menu);
        this.saveMenuItem = menu.findItem(2131296412);
        this.shareMenuItem = menu.findItem(2131296853);
        this.saveMenuItem.setTitle("");
        this.shareMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    // Always closes the drawers and returns true, marking the item as handled even when its id
    // matches no case.
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 2131296661:
                // show the terms fragment
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fTransaction = fragmentManager.beginTransaction();
                fTransaction.replace(2131296499, new TermsFragment());
                fTransaction.commit();
                break;
            case 2131296665:
                // open the model download screen
                if (state == 3) {
                    Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951677) + "\" " + this.getResources().getString(2131951659), Toast.LENGTH_SHORT).show();
                } else {
                    Intent installStarter = new Intent(this, DownloadActivity.class);
                    // With the default model name, the new task flags clear this task, so the
                    // download screen replaces this activity instead of stacking on it.
                    if (Objects.equals(this.modelName, this.getResources().getString(2131951713))) {
                        installStarter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    this.startActivity(installStarter);
                }
                break;
            case 2131296669:
                // share the store link
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(2131951656));
                    String shareMessage = "\n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    this.startActivity(Intent.createChooser(sendIntent, this.getResources().getString(2131951689)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2131296666:
                // open the store page
                try {
                    // The market scheme opens the store app; when no app handles it,
                    // ActivityNotFoundException falls back to the web page.
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case 2131296668: {
                // close shown fragments, then pick a file
                List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
                if (!fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                        FragmentTransaction removal = supportFragmentManager.beginTransaction();
                        removal.remove(fragment);
                        removal.commit();
                    }
                }
                // Follows the button's enabled flag, so the drawer cannot pick a file when the
                // button itself could not.
                if (this.pickFileButton.isEnabled()) {
                    this.openFilePicker();
                }
                break;
            }
            case 2131296667: {
                // close shown fragments, then show the result
                List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
                if (!fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                        FragmentTransaction removal = supportFragmentManager.beginTransaction();
                        removal.remove(fragment);
                        removal.commit();
                    }
                }
                // Follows the transcribe button's enabled flag, which is false in state 0.
                if (this.transcribeButton.isEnabled()) {
                    this.showResultDialog();
                }
                break;
            }
        }

        this.drawerLayout.closeDrawers();
        return true;
    }

    // Converts dp to pixels with rounding. For example, 20 dp at density 2.0 gives 20*2.0+0.5 =
    // 40.5, truncated to 40 px; at density 1.5 it gives 30.5, so 30 px.
    public final void setResultTopMargin(int dpVal) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.resultView.getLayoutParams();
        Context context = this.getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) ((float) dpVal * density + 0.5F);
        params.topMargin = margin;
        this.resultView.setLayoutParams(params);
    }

    // Pauses the banner and detaches it; showAd attaches it again when needed.
    public final void hideAd() {
        this.adView.setVisibility(View.GONE);
        this.adView.pause();
        this.adContainer.removeView(this.adView);
    }

    // Without the storage permission, the banner stays as it is and no ad is requested.
    public final void showAd() {
        if (!permissionGranted) {
            return;
        }

        // Adds the banner back only when detached, since adding a view that already has a parent
        // throws IllegalStateException.
        if (this.adView.getParent() == null && permissionGranted) {
            this.adContainer.addView(this.adView);
        }

        this.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Every call makes a new ad request, including each setState to 0, 1 or 2.
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setVisibility(View.VISIBLE);
    }

    // With no picked file, it moves to state 1, empties the cache and shows a toast. After a pick,
    // fileLoaded asks for confirmation through ActivityDialogListener case 6; otherwise the file
    // is converted straight away.
    public final void onConvertClick() {
        if (this.inputPath == null) {
            this.setState(1);
            AppUtils.deleteFileTree(this.getCacheDir());
            state = 1;
            Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951675) + "\" " + this.getResources().getString(2131951968), Toast.LENGTH_SHORT).show();
        } else {
            if (fileLoaded) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                String message = this.getResources().getString(2131951931);
                builder.setMessage(message);
                builder.setPositiveButton(this.getResources().getString(2131951974), new ActivityDialogListener(this, 6));
                builder.setNegativeButton(this.getResources().getString(2131951901), null);
                builder.show();
            } else {
                this.convertToWav();
            }

        }
    }

    // Refused while transcribing. After an earlier pick, confirmation goes through
    // ActivityDialogListener case 1; otherwise the system document picker opens for any type, and
    // its result returns to onActivityResult as request 222.
    public final void openFilePicker() {
        if (state == 3) {
            Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951677) + "\" " + this.getResources().getString(2131951661), Toast.LENGTH_SHORT).show();
        } else if (fileLoaded) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            String message = this.getResources().getString(2131951969);
            builder.setMessage(message);
            builder.setPositiveButton(this.getResources().getString(2131951974), new ActivityDialogListener(this, 1));
            builder.setNegativeButton(this.getResources().getString(2131951901), null);
            builder.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            this.startActivityForResult(intent, 222);
        }

    }

    // With a transcriber running, setState(2) runs before stop, so any final result that arrives
    // afterwards finds state 2 and skips the state change and interstitial in onFinalResult.
    // Otherwise the text is cleared, the screen enters state 3 and streaming starts.
    public final void toggleTranscription() {
        if (this.transcriber != null) {
            this.setState(2);
            this.transcriber.stop();
            this.transcriber = null;
        } else {
            this.resultView.setText("");
            this.setState(3);

            try {
                // 16000 Hz matches the -ar 16000 mono 16-bit output written by convertToWav.
                Recognizer recognizer = new Recognizer(this.voskModel, 16000.0F);
                FileInputStream fis = new FileInputStream(this.inputPath);
                // skip the WAV header
                long skipped = fis.skip(44L);
                // 44 bytes is the size of a canonical PCM WAV header. A shorter skip is treated as
                // an error: the stream is closed and the message goes through showError.
                if (skipped == 44L) {
                    // Reads the stream and reports to this activity's RecognitionListener methods
                    // until the data ends or stop is called.
                    SpeechStreamService transcriber = new SpeechStreamService(recognizer, fis, 16000.0F);
                    this.transcriber = transcriber;
                    transcriber.start(this);
                } else {
                    fis.close();
                    throw new IOException(this.getResources().getString(2131951754));
                }
            } catch (IOException e) {
                this.showError(e.getMessage());
            }

        }
    }

    // Shows the message in place of the transcript and disables the view with the convert button's
    // id, which is convertButton itself.
    public final void showError(String error) {
        this.resultView.setText(error);
        this.findViewById(2131296734).setEnabled(false);
    }

    public final void convertToWav() {
        File outputDir = this.getCacheDir();
        // Named by the current time in milliseconds, so every run writes a new file; -y lets
        // FFmpeg overwrite one that already exists.
        File outputFile = new File(outputDir, System.currentTimeMillis() + ".wav");
        String cmd = "-y -i " + this.inputPath + " -acodec pcm_s16le -ac 1 -ar 16000 " + outputFile.getAbsolutePath();
        String outputPath = outputFile.getAbsolutePath();
        ProgressDialog progressDialog = new ProgressDialog(this);
        String dialogMessage = this.getResources().getString(2131951926);
        String cancelDialogButton = this.getResources().getString(2131951685);
        // Back can cancel the dialog but a touch outside cannot; the negative button goes to
        // ActivityDialogListener case 2.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialogButton, new ActivityDialogListener(this, 2));
        progressDialog.show();
        // Keeps the screen on during the conversion; setState cases 0 to 2 clear the flag again.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RunnableCallback completeCallback = new RunnableCallback(this, outputPath, progressDialog);
        DialogCallback logCallback = new DialogCallback(this, progressDialog);
        ModelLoadCallback statisticsCallback = new ModelLoadCallback(this, 0);

        // split the command into arguments, honouring unescaped single and double quotes
        List<String> arguments = new ArrayList<>();
        StringBuilder currentArgument = new StringBuilder();
        boolean singleQuoteStarted = false;
        boolean doubleQuoteStarted = false;
        // Quotes toggle their flags and are dropped, and spaces split only outside quotes. For
        // example, -i 'my file.mp3' out gives three arguments: -i, my file.mp3 and out.
        for (int index = 0; index < cmd.length(); index++) {
            // Null at index 0, so a quote as the first character still counts as an opening quote.
            Character previousChar = index > 0 ? cmd.charAt(index - 1) : null;
            char currentChar = cmd.charAt(index);
            // A run of spaces adds no empty arguments, because only a non-empty argument is added.
            if (currentChar == ' ') {
                if (!singleQuoteStarted && !doubleQuoteStarted) {
                    if (currentArgument.length() > 0) {
                        arguments.add(currentArgument.toString());
                        currentArgument = new StringBuilder();
                    }
                    continue;
                }
            } else if (currentChar == '\'' && (previousChar == null || previousChar != '\\')) {
                if (singleQuoteStarted) {
                    singleQuoteStarted = false;
                    continue;
                }
                if (!doubleQuoteStarted) {
                    singleQuoteStarted = true;
                    continue;
                }
            } else if (currentChar == '"' && (previousChar == null || previousChar != '\\')) {
                if (doubleQuoteStarted) {
                    doubleQuoteStarted = false;
                    continue;
                }
                if (!singleQuoteStarted) {
                    doubleQuoteStarted = true;
                    continue;
                }
            }
            currentArgument.append(currentChar);
        }
        // Adds the last argument, since no space follows it.
        if (currentArgument.length() > 0) {
            arguments.add(currentArgument.toString());
        }
        String[] argumentArray = arguments.toArray(new String[0]);

        // asyncFFmpegExecute returns at once. The session reports completion to RunnableCallback
        // with the output path, log lines to DialogCallback and statistics to ModelLoadCallback
        // case 0.
        FFmpegSession session = FFmpegSession.create(argumentArray, completeCallback, logCallback, statisticsCallback);
        FFmpegKitConfig.asyncFFmpegExecute(session);
    }

    /**
     * Each piece of 0.2 s of audio gives one partial result or result, so their count against
     * durationMs is the transcription's progress, shown in the toolbar.
     */
    public final void showTranscriptionProgress() {
        // Does nothing outside state 3 or while no duration is known, which avoids dividing by
        // zero.
        if (state != 3 || this.durationMs <= 0) {
            return;
        }
        // For example, 50 callbacks over a 20000 ms file give 50*200*100/20000 = 50%. With 150
        // callbacks the value would be 150, so Math.min caps it at 100.
        this.progress = (int) Math.min(100, this.pendingSegments.size() * 200 * 100 / this.durationMs);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setProgress(this.progress);
        // Before onCreateOptionsMenu has run, only the bar is updated.
        if (this.saveMenuItem != null) {
            this.saveMenuItem.setTitle(this.progress + "%");
            this.shareMenuItem.setVisible(true);
        }
    }

    // Reads one field from a Vosk JSON hypothesis: {"text":"hello"} with "text" gives hello. A
    // missing field or invalid JSON gives an empty string.
    public static String readHypothesis(String hypothesis, String field) {
        try {
            return new JSONObject(hypothesis).optString(field, "");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public final void onPartialResult(String hypothesis) {
        // Every partial result is counted, even when empty or repeated, because progress depends
        // on the number of callbacks and not on the text.
        this.pendingSegments.add(readHypothesis(hypothesis, "partial"));
        this.showTranscriptionProgress();
    }

    @Override
    public final void onResult(String hypothesis) {
        // Counted for progress like a partial result, but shown only when non-empty and still in
        // state 3; for example, segments hello and world display as hello world.
        String text = readHypothesis(hypothesis, "text");
        this.pendingSegments.add(text);
        if (state == 3 && !text.isEmpty()) {
            this.textSegments.add(text);
            this.resultView.setText(String.join(" ", this.textSegments));
        }
        this.showTranscriptionProgress();
    }

    /** The end of the audio, or a stop: the last text is added and the screen turns to state 2. */
    @Override
    public final void onFinalResult(String hypothesis) {
        // For example, with "hello" shown and a final text of "there", the buffer becomes "hello
        // there". With nothing shown, it becomes just "there", with no leading space.
        String text = readHypothesis(hypothesis, "text");
        this.transcriptBuffer.setLength(0);
        this.transcriptBuffer.append(this.resultView.getText());
        if (!text.isEmpty()) {
            this.transcriptBuffer.append(this.transcriptBuffer.length() > 0 ? " " : "").append(text);
        }
        this.resultView.setText(this.transcriptBuffer.toString());
        this.transcriber = null;
        if (state == 3) {
            this.setState(2);
            // The interstitial appears only if one has loaded since the last pause, stop or
            // earlier showing.
            if (this.interstitialAd != null) {
                this.interstitialAd.show(this);
            }
        }
    }

    @Override
    public final void onError(Exception exception) {
        this.transcriber = null;
        // setState(2) keeps the text, and showError then replaces it with the message and disables
        // convert.
        this.setState(2);
        this.showError(exception.getMessage());
    }

    @Override
    public final void onTimeout() {
        // Ends in state 2 with the transcript kept as it is.
        this.transcriber = null;
        this.setState(2);
    }

    /** The interstitial closed or could not be shown: the banner comes back. */
    public final void onAdFinished() {
        // With no ad held, the next transcription ends without an interstitial unless onStart or
        // onResume has loaded a new one.
        this.interstitialAd = null;
        this.showAd();
    }

}
