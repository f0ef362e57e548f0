package com.bralavex.bravator;

import L5.v_2;

import S.h;

import ads.InitCallback;

import app.bravator.listeners.ActionTask;
import app.bravator.listeners.ActivityClickListener;
import app.bravator.listeners.ActivityDialogListener;
import app.bravator.listeners.AdLoadCallback;
import app.bravator.listeners.AppUtils;
import helpers.DialogCallback;
import app.bravator.listeners.ModelLoadCallback;
import app.bravator.listeners.RunnableCallback;
import helpers.SettingsHelper;
import app.bravator.listeners.TermsFragment;
import helpers.TextSizeTable;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.Ky;
import com.google.android.gms.internal.ads.R7;
import com.google.android.gms.internal.ads.ab;
import com.google.android.gms.internal.ads.fn;
import com.google.android.gms.internal.ads.o8;
import com.google.android.material.navigation.NavigationView;

import f3.C0_2;
import f3.D0_2;
import f3.a0_2;
import f3.r_2;

import g.k_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import k4.e_2;

import k6.a_2;
import k6.d_2;

import org.vosk.Model;

/** @noinspection CallToPrintStackTrace*/
@SuppressWarnings({"deprecation"})
public class MainActivity extends k_2 implements e_2, a_2 {

    public Button extraButton;
    public Button pickFileButton;
    public Button transcribeButton;
    public ConstraintLayout adContainer;
    public ProgressBar progressBar;
    public AdView adView;

    public AlertDialog optionsDialog;
    public k3.a_2 interstitialAd;
    public ArrayList textSegments;
    public ArrayList pendingSegments;
    public v_2 transcriber;
    public String modelName;
    public StringBuilder transcriptBuffer;
    public MenuItem saveMenuItem;
    public MenuItem shareMenuItem;

    public DrawerLayout drawerLayout;
    public TextView resultView;
    public Button convertButton;
    public Model voskModel;
    public double durationMs;
    public int progress;
    public String inputPath;
    public String inputName;

    public float[] textSizes;
    public int screenWidth;
    public final ActionTask backPressCallback;

    public static int state;
    public static boolean fileLoaded;
    public static boolean permissionGranted;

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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getOnBackPressedDispatcher().a(this, this.backPressCallback);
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
        setState(0);
        fileLoaded = false;
        permissionGranted = false;
        SettingsHelper sh = new SettingsHelper(this);
        this.modelName = sh.read(this.getResources().getString(2131951949), "Selected", "Model");
        if (AppUtils.canRequestStoragePermission(this)) {
            this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        } else {
            f4.b_2 builder = new f4.b_2(this);
            ((g.e_2) builder.v).k = false;
            String text = this.getResources().getString(2131951902);
            ((g.e_2) builder.v).f = text;
            builder.r(this.getResources().getString(2131951916), new ActivityDialogListener(this, 0));
            builder.q(null);
            builder.k();
        }

        this.screenWidth = (this.getResources().getDisplayMetrics()).widthPixels;
        String userAgent = new WebView(this).getSettings().getUserAgentString();
        if (userAgent.contains("Mobile")) {
            this.textSizes = TextSizeTable.mobileTextSizes;
        } else {
            this.textSizes = TextSizeTable.tabletTextSizes;
        }

        double lScale = AppUtils.textScaleForLanguage(Locale.getDefault().getLanguage());

        int index;
        for (index = 0; index < 30; ++index) {
            if ((float) this.screenWidth <= TextSizeTable.upperWidths[index] && (float) this.screenWidth > TextSizeTable.lowerWidths[index]) {
                this.resultView.setTextSize(this.textSizes[index]);
                this.convertButton.setTextSize((float) (this.textSizes[index] * lScale));
                this.pickFileButton.setTextSize((float) (this.textSizes[index] * lScale));
                this.extraButton.setTextSize((float) (this.textSizes[index] * lScale));
                this.transcribeButton.setTextSize((float) (this.textSizes[index] * lScale));
            }
        }

        Toolbar toolbar = this.findViewById(2131296858);
        this.g(toolbar);
        NavigationView nvDrawer = this.findViewById(2131296670);
        AppUtils.setupNavigation(nvDrawer, this, this.drawerLayout, toolbar, this.screenWidth, this.textSizes);
        this.convertButton.setOnClickListener(new ActivityClickListener(this, 0));
        this.pickFileButton.setOnClickListener(new ActivityClickListener(this, 1));
        this.transcribeButton.setOnClickListener(new ActivityClickListener(this, 2));
        this.extraButton.setOnClickListener(new ActivityClickListener(this, 3));
        AlertDialog.Builder optionsDialogBuilder = new AlertDialog.Builder(this);
        optionsDialogBuilder.setView(2131492893);
        this.optionsDialog = optionsDialogBuilder.create();
        Window optionsDialogWindow = this.optionsDialog.getWindow();
        Objects.requireNonNull(optionsDialogWindow).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Mobile Ads initialization
        InitCallback listener = new InitCallback();
        D0_2 adsInitializer = D0_2.f();
        synchronized (adsInitializer.a) {
            if (adsInitializer.b) {
                ((ArrayList) adsInitializer.e).add(listener);
                return;
            }

            if (adsInitializer.c) {
                adsInitializer.d();
                return;
            }

            adsInitializer.b = true;
            ((ArrayList) adsInitializer.e).add(listener);
        }

        synchronized (adsInitializer.d) {
            try {
                adsInitializer.a(this);
                ((a0_2) adsInitializer.f).H0(new fn(1, adsInitializer));
                ((a0_2) adsInitializer.f).D2(new ab());
            } catch (RemoteException e) {
                j3.g_2.h("MobileAdsSettingManager initialization failed", e);
            }

            R7.a(this);
            if (((Boolean) o8.a.r()).booleanValue() && ((Boolean) r_2.d.c.a(R7.S9)).booleanValue()) {
                j3.g_2.b("Initializing on bg thread");
                j3.b_2.a.execute(new C0_2(adsInitializer, this, 0));
            } else if (((Boolean) o8.b.r()).booleanValue() && ((Boolean) r_2.d.c.a(R7.S9)).booleanValue()) {
                j3.b_2.b.execute(new C0_2(adsInitializer, this, 1));
            } else {
                j3.g_2.b("Initializing on calling thread");
                adsInitializer.p(this);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == 0) {
            permissionGranted = true;
            if (Objects.equals(this.modelName, this.getResources().getString(2131951713))) {
                String title = this.getResources().getString(2131951713);
                String message = "model";
                K1.x_2.C(this, title, message, new ModelLoadCallback(this, 4), new ModelLoadCallback(this, 5));
            } else {
                String title = this.modelName;
                String message = this.getResources().getString(2131951755);
                K1.x_2.C(this, title, message, new DialogCallback(this, title), new ModelLoadCallback(this, 1));
            }
        } else {
            Toast.makeText(this, this.getResources().getString(2131951973), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444) {
            this.optionsDialog.dismiss();
        }

        if (requestCode == 333) {
            if (resultCode == -1) {
                try {
                    Uri uri = data.getData();
                    OutputStream outputStream = this.getContentResolver().openOutputStream(uri);
                    outputStream.write(this.resultView.getText().toString().getBytes());
                    outputStream.close();
                    Toast.makeText(this, this.getResources().getString(2131951942), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, this.getResources().getString(2131951941), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, this.getResources().getString(2131951963), Toast.LENGTH_SHORT).show();
            }

            this.optionsDialog.dismiss();
        }

        if (requestCode == 222 && resultCode == -1) {
            if (data != null) {
                Uri uri = data.getData();
                String name = null;

                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(this.getApplicationContext(), uri);
                    String timeString = mediaMetadataRetriever.extractMetadata(9);
                    this.durationMs = Integer.parseInt(timeString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, this.getResources().getString(2131951904), Toast.LENGTH_SHORT).show();
                }

                ContentResolver resolver = this.getApplicationContext().getContentResolver();

                // read the display name of the chosen document
                Cursor cursor = null;
                try {
                    cursor = resolver.query(uri, new String[]{"_display_name"}, (String) null, (String[]) null, (String) null);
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
                    String inputPath = FFmpegKitConfig.c(this, uri);
                    this.inputPath = inputPath;
                    AppUtils.clearDirectory(this.getCacheDir());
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

    @Override
    public final void onStart() {
        super.onStart();
        if (this.pendingSegments.isEmpty()) {
            this.showAd();
            h cfg = new h(10);
            Y2.e_2 arSettings = new Y2.e_2(cfg);
            k3.a_2.a(this, this.getResources().getString(2131951761), arSettings, new AdLoadCallback(this));
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.pendingSegments.isEmpty()) {
            this.showAd();
            h cfg = new h(10);
            Y2.e_2 arSettings = new Y2.e_2(cfg);
            k3.a_2.a(this, this.getResources().getString(2131951761), arSettings, new AdLoadCallback(this));
        }

    }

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
            case 0:
                this.showAd();
                state = 0;
                fileLoaded = false;
                this.resultView.setText(this.getResources().getString(2131951759));
                this.resultView.setMovementMethod(new ScrollingMovementMethod());
                this.resultView.setGravity(Gravity.CENTER);
                this.getWindow().clearFlags(128);
                convertBtn = false;
                convertBtnVis = 0;
                convertBtnBg = 2131230855;
                pickBtn = false;
                pickBtnBg = 2131230855;
                transBtnBg = 2131230855;
                transBtn = false;
                topMargin = 20;
                extraBtn = false;
                extraBtnVis = 8;
                progressVis = 8;
                break;
            case 1:
                this.showAd();
                state = 1;
                this.resultView.setGravity(Gravity.CENTER);
                this.resultView.setText(this.getResources().getString(2131951933));
                this.getWindow().clearFlags(128);
                convertBtn = true;
                convertBtnVis = 0;
                convertBtnBg = 2131230856;
                pickBtn = true;
                pickBtnBg = 2131230854;
                transBtnBg = 2131230854;
                transBtn = true;
                topMargin = 20;
                extraBtn = false;
                extraBtnVis = 8;
                progressVis = 8;
                break;
            case 2:
                this.showAd();
                state = 2;
                this.resultView.setGravity(Gravity.TOP);
                this.saveMenuItem.setTitle("");
                this.shareMenuItem.setVisible(false);
                this.getWindow().clearFlags(128);
                convertBtn = true;
                convertBtnVis = 0;
                convertBtnBg = 2131230856;
                pickBtn = true;
                pickBtnBg = 2131230854;
                transBtnBg = 2131230854;
                transBtn = true;
                topMargin = 20;
                extraBtn = false;
                extraBtnVis = 8;
                progressVis = 8;
                break;
            case 3:
                this.hideAd();
                state = 3;
                this.resultView.setGravity(Gravity.CENTER);
                this.progressBar.setIndeterminate(true);
                this.getWindow().addFlags(128);
                convertBtn = false;
                convertBtnVis = 4;
                convertBtnBg = 2131230856;
                pickBtn = true;
                pickBtnBg = 2131230854;
                transBtnBg = 2131230854;
                transBtn = true;
                topMargin = 10;
                extraBtn = true;
                extraBtnVis = 0;
                progressVis = 0;
                break;
            default:
                throw new IllegalStateException(this.getResources().getString(2131951965) + newState);
        }

        this.updateControls(convertBtnBg, convertBtn, convertBtnVis, pickBtnBg, pickBtn, transBtnBg, transBtn, extraBtn, extraBtnVis, progressVis, topMargin);
    }

    public final void showResultDialog() {
        if (state == 3) {
            Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951677) + "\" " + this.getResources().getString(2131951660), Toast.LENGTH_SHORT).show();
        } else if (this.resultView.getText().toString().isEmpty() || this.resultView.getText().toString().equals(this.getResources().getString(2131951759)) || this.resultView.getText().toString().equals(this.getResources().getString(2131951933))) {
            Toast.makeText(this, this.getResources().getString(2131951903), Toast.LENGTH_SHORT).show();
        } else {
            double scaleRatio = AppUtils.textScaleForLanguage(Locale.getDefault().getLanguage());
            this.optionsDialog.show();
            Button copyToClipboard = this.optionsDialog.findViewById(2131296603);
            Button saveToFile = this.optionsDialog.findViewById(2131296724);
            TextView fileName = this.optionsDialog.findViewById(2131296746);

            for (int index = 0; index < 30; ++index) {
                if ((float) this.screenWidth <= TextSizeTable.upperWidths[index] && (float) this.screenWidth > TextSizeTable.lowerWidths[index]) {
                    copyToClipboard.setTextSize((float) (this.textSizes[index] * scaleRatio));
                    saveToFile.setTextSize((float) (this.textSizes[index] * scaleRatio));
                    fileName.setTextSize(this.textSizes[index]);
                }
            }

            copyToClipboard.setOnClickListener(new ActivityClickListener(this, 4));
            saveToFile.setOnClickListener(new ActivityClickListener(this, 5));
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        this.hideAd();
        this.interstitialAd = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.hideAd();
        this.interstitialAd = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.transcriber != null) {
            this.transcriber.w();
        }

        if (!this.isChangingConfigurations()) {
            AppUtils.clearDirectory(this.getCacheDir());
        }

        this.hideAd();
        this.interstitialAd = null;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131623936, menu);
        this.saveMenuItem = menu.findItem(2131296412);
        this.shareMenuItem = menu.findItem(2131296853);
        this.saveMenuItem.setTitle("");
        this.shareMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void a(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 2131296661:
                // show the terms fragment
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                BackStackRecord fTransaction = new BackStackRecord(fragmentManager);
                fTransaction.doAddOp(2131296499, new TermsFragment(), null, 2);
                fTransaction.d(false);
                break;
            case 2131296665:
                // open the model download screen
                if (state == 3) {
                    Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951677) + "\" " + this.getResources().getString(2131951659), Toast.LENGTH_SHORT).show();
                } else {
                    Intent installStarter = new Intent(this, DownloadActivity.class);
                    if (Objects.equals(this.modelName, this.getResources().getString(2131951713))) {
                        installStarter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    this.startActivity(installStarter);
                }
                break;
            case 2131296669:
                // share the store link
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", this.getResources().getString(2131951656));
                    String shareMessage = "\n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n\n";
                    sendIntent.putExtra("android.intent.extra.TEXT", shareMessage);
                    this.startActivity(Intent.createChooser(sendIntent, this.getResources().getString(2131951689)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2131296666:
                // open the store page
                try {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case 2131296668: {
                // close shown fragments, then pick a file
                List<Fragment> fragments = this.getSupportFragmentManager().c.g();
                if (!fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                        BackStackRecord removal = new BackStackRecord(supportFragmentManager);
                        removal.g(fragment);
                        removal.d(false);
                    }
                }
                if (this.pickFileButton.isEnabled()) {
                    this.openFilePicker();
                }
                break;
            }
            case 2131296667: {
                // close shown fragments, then show the result
                List<Fragment> fragments = this.getSupportFragmentManager().c.g();
                if (!fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                        BackStackRecord removal = new BackStackRecord(supportFragmentManager);
                        removal.g(fragment);
                        removal.d(false);
                    }
                }
                if (this.transcribeButton.isEnabled()) {
                    this.showResultDialog();
                }
                break;
            }
        }

        this.drawerLayout.d();
    }

    public final void setResultTopMargin(int dpVal) {
        ViewGroup.MarginLayoutParams params = (y.h) this.resultView.getLayoutParams();
        Context context = this.getApplicationContext();
        float d = context.getResources().getDisplayMetrics().density;
        int margin = (int) ((float) dpVal * d + 0.5F);
        params.topMargin = margin;
        this.resultView.setLayoutParams(params);
    }

    public final void hideAd() {
        this.adView.setVisibility(View.GONE);
        this.adView.a();
        this.adContainer.removeView(this.adView);
    }

    public final void showAd() {
        if (!permissionGranted) {
            return;
        }

        if (this.adView.getParent() == null && permissionGranted) {
            this.adContainer.addView(this.adView);
        }

        h cfg = new h(10);
        Y2.e_2 request = new Y2.e_2(cfg);
        this.adView.setLayerType(1, null);
        this.adView.b(request);
        this.adView.setVisibility(View.VISIBLE);
    }

    public final void onConvertClick() {
        if (this.inputPath == null) {
            this.setState(1);
            AppUtils.clearDirectory(this.getCacheDir());
            state = 1;
            Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951675) + "\" " + this.getResources().getString(2131951968), Toast.LENGTH_SHORT).show();
        } else {
            if (fileLoaded) {
                f4.b_2 builder = new f4.b_2(this);
                String message = this.getResources().getString(2131951931);
                ((g.e_2) builder.v).f = message;
                builder.r(this.getResources().getString(2131951974), new ActivityDialogListener(this, 6));
                builder.q(this.getResources().getString(2131951901));
                builder.k();
            } else {
                this.convertToWav();
            }

        }
    }

    public final void openFilePicker() {
        if (state == 3) {
            Toast.makeText(this, this.getResources().getString(2131951927) + " \"" + this.getResources().getString(2131951677) + "\" " + this.getResources().getString(2131951661), Toast.LENGTH_SHORT).show();
        } else if (fileLoaded) {
            f4.b_2 builder = new f4.b_2(this);
            String message = this.getResources().getString(2131951969);
            ((g.e_2) builder.v).f = message;
            builder.r(this.getResources().getString(2131951974), new ActivityDialogListener(this, 1));
            builder.q(this.getResources().getString(2131951901));
            builder.k();
        } else {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            this.startActivityForResult(intent, 222);
        }

    }

    public final void toggleTranscription() {
        if (this.transcriber != null) {
            this.setState(2);
            this.transcriber.w();
            this.transcriber = null;
        } else {
            this.resultView.setText("");
            this.setState(3);

            try {
                j6.a_2 recognizer = new j6.a_2(this.voskModel, 16000.0F);
                FileInputStream fis = new FileInputStream(this.inputPath);
                // skip the WAV header
                long skipped = fis.skip(44L);
                if (skipped == 44L) {
                    v_2 transcriber = new v_2(recognizer, fis);
                    this.transcriber = transcriber;
                    if (transcriber.c == null) {
                        d_2 recognizerThread = new d_2(transcriber, this);
                        transcriber.c = recognizerThread;
                        recognizerThread.start();
                    }
                } else {
                    throw new IOException(this.getResources().getString(2131951754));
                }
            } catch (IOException e) {
                this.showError(e.getMessage());
            }

        }
    }

    public final void showError(String error) {
        this.resultView.setText(error);
        this.findViewById(2131296734).setEnabled(false);
    }

    public final void convertToWav() {
        File outputDir = this.getCacheDir();
        File outputFile = new File(outputDir, System.currentTimeMillis() + ".wav");
        String cmd = "-y -i " + this.inputPath + " -acodec pcm_s16le -ac 1 -ar 16000 " + outputFile.getAbsolutePath();
        String outputPath = outputFile.getAbsolutePath();
        ProgressDialog progressDialog = new ProgressDialog(this);
        String dialogMessage = this.getResources().getString(2131951926);
        String cancelDialogButton = this.getResources().getString(2131951685);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(1);
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialogButton, new ActivityDialogListener(this, 2));
        progressDialog.show();
        this.getWindow().addFlags(128);
        RunnableCallback fmpgCallback = new RunnableCallback(this, outputPath, progressDialog);
        DialogCallback fmpgExecCallback = new DialogCallback(this, progressDialog);
        ModelLoadCallback fmpgLogCallback = new ModelLoadCallback(this, 0);

        // split the command into arguments, honouring unescaped single and double quotes
        List<String> arguments = new ArrayList<>();
        StringBuilder currentArgument = new StringBuilder();
        boolean singleQuoteStarted = false;
        boolean doubleQuoteStarted = false;
        for (int index = 0; index < cmd.length(); index++) {
            Character previousChar = index > 0 ? cmd.charAt(index - 1) : null;
            char currentChar = cmd.charAt(index);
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
        if (currentArgument.length() > 0) {
            arguments.add(currentArgument.toString());
        }
        String[] argumentArray = arguments.toArray(new String[0]);

        U2.e_2 session = new U2.e_2(argumentArray, fmpgCallback, fmpgExecCallback, fmpgLogCallback);
        FFmpegKitConfig.g.submit(new Ky(session));
    }

}
