/*
 * Shows one toggle switch per downloadable model archive and installs the archive the user picks.
 * Text is sized to the screen width once, and the switches are set from stored settings only when
 * the device is online. After a storage permission grant, the archive named by pendingModel is
 * downloaded with Amplify Storage and unzipped into the app's external "model/" folder. On success
 * the choice is saved and the app restarts into MainActivity. A Fetch download is followed only
 * while request is set; its observer is attached in onResume and removed in onPause, and Fetch is
 * closed in onDestroy.
 */
package com.bralavex.bravator

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.amplifyframework.core.Amplify
import com.amplifyframework.storage.options.StorageDownloadFileOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Reason
import app.bravator.listeners.ActionTask
import common.AppSettings
import app.bravator.listeners.AppUtils
import app.bravator.listeners.ClickHandler
import app.bravator.listeners.DialogButtonListener
import app.bravator.listeners.PermissionToggleListener
import app.bravator.listeners.TermsFragment
import common.TextSizes
import app.bravator.listeners.ToggleListener
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * As a FetchObserver, onChanged receives Fetch download updates; as a navigation listener, it
 * handles the drawer menu.
 */
class DownloadActivity : AppCompatActivity(),
        FetchObserver<Download>, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate and closed in onDestroy; observers for request are attached and removed
     * around pause and resume.
     */
    lateinit var fetchInstance: Fetch
    /**
     * Archive names from resources; onRequestPermissionsResult matches pendingModel plus ".zip"
     * against them.
     */
    lateinit var modelFileNames: Array<String>
    /**
     * One dialog shared by the Fetch and Amplify download paths; showProgress reconfigures it on
     * every update.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Root of extracted models; unzipModel deletes modelDir/<model>/ before extracting again.
     */
    lateinit var modelDir: File
    lateinit var drawerLayout: DrawerLayout
    /**
     * Read from settings in initModelSwitches; switch i (for i ≥ 1) starts checked when its id
     * name, with "_" turned into "-", equals this value.
     */
    @JvmField
    var selectedModel: String? = null
    /**
     * Base name of the archive to download and unzip; saveSelectedModel stores it after a
     * successful unzip, and it becomes "model-en-us-sm" when no listed archive matches.
     */
    @JvmField
    var pendingModel: String? = null
    var textSizes: FloatArray = floatArrayOf()
    var screenWidth = 0
    lateinit var titleView: TextView
    lateinit var rootView: View
    /**
     * When null, onChanged ignores every update, since null never equals a download id, and
     * onPause and onResume skip observer work.
     */
    @JvmField
    var request: Request? = null
    /**
     * Filled in switchIds order, so index 0 is the lightweight switch and indices 1 to 23 are the
     * small-model switches.
     */
    @JvmField
    val modelSwitches = mutableListOf<SwitchCompat>()
    lateinit var modelLabels: Array<String>

    companion object {
        // Static, so every instance shares it; set only by initModelSwitches and read again by
        // saveSelectedModel, which needs it to be set first.
        @JvmField
        var settings: AppSettings? = null
        // The order fixes each switch's index in modelSwitches. For i ≥ 1 the entry name becomes
        // the model name, e.g. small_model_en_us_0_15 gives "small-model-en-us-0-15".
        val switchIds = intArrayOf(
                R.id.actionLightWeight,            // lightweight model
                R.id.small_model_en_us_0_15,
                R.id.small_model_en_in_0_4,
                R.id.small_model_fil_0_42,
                R.id.small_model_en_0_3,
                R.id.small_model_fr_0_7,
                R.id.small_model_es_0_4,
                R.id.small_model_pt_br_keyword,
                R.id.small_model_it_0_4,
                R.id.small_model_de_0_15,
                R.id.small_model_pt_br_0_3,
                R.id.small_model_fr_pt_0_3,
                R.id.small_model_ca_0_1,
                R.id.small_model_el_gr_0_7,
                R.id.small_model_jp_0_15,
                R.id.small_model_cn,
                R.id.small_model_el_gr_0_15,
                R.id.small_model_pt_br_0_1,
                R.id.small_model_vn_0_4,
                R.id.small_model_uz_0_22,
                R.id.small_model_ru_0_42,
                R.id.small_model_ru_0_22,
                R.id.small_model_fa_0_5,
                R.id.small_model_ar_0_22
        )
    }

    val backCallback = ActionTask(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this activity's lifecycle, so it stops receiving back presses
        // once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
        setContentView(R.layout.activity_download)
        rootView = findViewById(R.id.coordinatorLayout)
        titleView = findViewById(R.id.messageTitle)
        modelFileNames = resources.getStringArray(R.array.modelFileNames)
        modelLabels = resources.getStringArray(R.array.modelLabels)

        // The bound 23 matches the 24 entries in switchIds; adding a switch id means raising it,
        // or the new switch is never found.
        for (i in 0..23) {
            val switch = findViewById<SwitchCompat>(switchIds[i])
            modelSwitches.add(switch)
        }
        val fetchConfiguration = FetchConfiguration.Builder(applicationContext).build()
        fetchInstance = Fetch.getInstance(fetchConfiguration)
        screenWidth = resources.displayMetrics.widthPixels
        // A throwaway WebView supplies the user-agent string; a "Mobile" token picks the phone
        // size table, anything else the tablet one.
        textSizes = if (WebView(this).settings.userAgentString.contains("Mobile")) {
            TextSizes.MOBILE
        } else {
            TextSizes.TABLET
        }

        // pick the text size of the width bracket the screen falls into
        for (i in 0 until TextSizes.BRACKETS) {
            // A bracket matches when MIN < width ≤ MAX. If its size is 10, the title becomes 15
            // and each switch 12. With no matching bracket the layout sizes stay; if brackets
            // overlap, the last match wins.
            if (screenWidth.toFloat() <= TextSizes.MAX_WIDTHS[i] && screenWidth.toFloat() > TextSizes.MIN_WIDTHS[i]) {
                titleView.textSize =
                    (textSizes[i] * 1.5).toFloat()
                for (c in 0..<modelSwitches.size) {
                    modelSwitches[c].textSize =
                        (textSizes[i] * 1.2).toFloat()
                }
            }
        }

        drawerLayout = findViewById(R.id.drawer_layout)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        AppUtils.applyFontScale(
            navigationView,
            this,
            drawerLayout,
            toolbar,
            screenWidth,
            textSizes
        )
        // Created before any download can start, because onChanged and the Amplify callbacks use
        // it without checks.
        progressDialog = ProgressDialog(this)

        modelDir =
            File("${getExternalFilesDir(null)!!.absolutePath}/model/")
        // When offline, the dialog can't be cancelled and initModelSwitches never runs. The
        // switches then keep their layout state, have no listeners, and settings stays unset.
        if (!AppUtils.isOnline(this)) {
            val builder = MaterialAlertDialogBuilder(this).apply {
                setCancelable(false)
                setMessage(getString(R.string.noInternet))
                setPositiveButton(
                    getString(R.string.okay),
                    DialogButtonListener(this@DownloadActivity, 1)
                )
                setNegativeButton(null as CharSequence?, null)
            }
            builder.show()
        } else {
            initModelSwitches()
        }
    }

    /**
     * Acts only on the download whose id matches request. On start it disables every switch so no
     * other model can be picked, then reports progress. On completion it unzips pendingModel; any
     * error dismisses the dialog and shows a snackbar that stays until dismissed.
     */
    override fun onChanged(download: Download, reason: Reason) {
        if (request?.id == download.id) {
            if (reason == Reason.DOWNLOAD_STARTED) {
                for (i in 0 until modelSwitches.size) {
                    modelSwitches[i].isEnabled = false
                }
            }
            val progress: Int = download.progress
            // Runs for every reason, including completion; at 100 showProgress only retitles the
            // dialog.
            showProgress(progress.toDouble())
            if (reason == Reason.DOWNLOAD_COMPLETED) {
                unzipModel(pendingModel)
            }
            if (download.error != Error.NONE) {
                progressDialog.dismiss()
                val snackbar = Snackbar.make(
                    rootView,
                    "Download Failed: ErrorCode: " + download.error,
                    Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction("RETRY", ClickHandler(this, 0, snackbar))
                snackbar.show()
            }
        }
    }

    /**
     * Starts at index 1, so the lightweight switch keeps its state.
     */
    fun resetModelSwitches() {
        for (i in 1 until modelSwitches.size) {
            modelSwitches[i].isChecked = false
        }
    }

    /**
     * Reads <external files>/<modelPath string>/<model>.zip and extracts it under <external
     * files>/model/; entry names supply their own subfolders. TextSizes.isInited holds the
     * outcome: success dismisses the dialog, saves pendingModel and restarts into MainActivity,
     * while failure leaves the archive in place and shows a toast.
     */
    fun unzipModel(model: String?) {
        val zipFilePath =
            "${getExternalFilesDir(null)!!.absolutePath}/${getString(R.string.modelPath)}/$model.zip"
        val zipFile = File(zipFilePath)
        val destinationDir = "${getExternalFilesDir(null)!!.absolutePath}/model/"
        val modelPath = File(modelDir, "$model/")
        AppUtils.createDirectory("", destinationDir)
        // Kept outside the try, so a failed extraction closes the archive and the open entry.
        var openZip: ZipInputStream? = null
        var openOutput: OutputStream? = null
        try {
            // Deleting the old folder first keeps no stale files from a previous install of this
            // model.
            AppUtils.deleteRecursively(modelPath)
            val fileStream = FileInputStream(zipFilePath)
            val zipStream = ZipInputStream(fileStream)
            openZip = zipStream
            // Canonical paths resolve "..", so an entry like "../x" maps outside the folder and
            // fails the check below.
            val destinationCanonical = File(destinationDir).canonicalPath
            var entry: ZipEntry?

            while ((zipStream.nextEntry.also { entry = it }) != null) {
                val currentEntry = entry!!
                // refuse entries that would be written outside the model folder
                val entryCanonical = File(destinationDir, currentEntry.name).canonicalPath
                // The appended separator keeps a sibling such as ".../model2/a" from passing a
                // plain prefix test against ".../model".
                if (entryCanonical != destinationCanonical &&
                    !entryCanonical.startsWith(destinationCanonical + File.separator)
                ) {
                    // Caught below like any other failure, so the whole extraction is reported as
                    // failed.
                    throw SecurityException("Zip entry outside of target directory")
                }
                if (currentEntry.isDirectory) {
                    AppUtils.createDirectory(currentEntry.name, destinationDir)
                } else {
                    // FileOutputStream throws if the entry's parent folder doesn't exist yet,
                    // which fails the whole extraction.
                    val outputStream = FileOutputStream(destinationDir + currentEntry.name)
                    openOutput = outputStream
                    val bufferedOutputStream = BufferedOutputStream(outputStream)

                    val buffer = ByteArray(1024)
                    var count: Int
                    // read returns -1 at the end of the current entry, not the end of the archive.
                    while ((zipStream.read(buffer).also { count = it }) != -1) {
                        bufferedOutputStream.write(buffer, 0, count)
                    }

                    // Closing the buffered stream flushes it and closes outputStream, so the later
                    // close does nothing. closeEntry moves the zip stream on to the next entry.
                    bufferedOutputStream.close()
                    zipStream.closeEntry()
                    outputStream.close()
                }
            }
            zipStream.close()
            // The archive is removed only after every entry has been written.
            zipFile.delete()
            TextSizes.isInited = true
        } catch (e: Exception) {
            TextSizes.isInited = false
        } finally {
            // These re-close whatever was left open when an exception was thrown; closing an
            // already closed stream has no effect here. openOutput holds only the most recent
            // entry's stream.
            openOutput?.close()
            openZip?.close()
        }
        if (TextSizes.isInited) {
            progressDialog.dismiss()
            saveSelectedModel(pendingModel) // Save after unzip success
            AppUtils.restartActivity(this, MainActivity())
        } else {
            Toast.makeText(
                this,
                getString(R.string.unzipFailed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets each switch's state before attaching its listener, so these startup changes don't fire
     * the listeners. Must run before saveSelectedModel, which needs settings.
     */
    fun initModelSwitches() {
        settings = AppSettings(this)
        selectedModel =
            settings!!.read(
                getString(R.string.model_path_param_name),
                "Selected",
                "Model"
            )
        val lightModelInit =
            settings!!.read(
                getString(R.string.actionLightWeight),
                "Model",
                "Init"
            )
        val lightModelSelected = selectedModel == getString(R.string.actionLightWeight)
        // Both sides are evaluated, since "and" doesn't short-circuit. If the lightweight model is
        // selected but its Init flag is off, the switch starts unchecked and the flag is set on,
        // so the next start shows it checked.
        if ((lightModelInit == getString(R.string.toggle_off)) and lightModelSelected) {
            modelSwitches[0].isChecked = false
            settings!!.write(
                getString(R.string.actionLightWeight),
                "Model",
                getString(R.string.toggle_on),
                "Init"
            )
        } else if (selectedModel == getString(R.string.actionLightWeight)) {
            modelSwitches[0].isChecked = true
        }
        modelSwitches[0].setOnCheckedChangeListener(ToggleListener(this, 0))
        // Switches 1 to 23 are checked purely by name match, so at most one of them starts
        // checked.
        for (i in 1 until modelSwitches.size) {
            modelSwitches[i].isChecked =
                selectedModel == resources.getResourceEntryName(switchIds[i])
                    .replace("_", "-")
        }
        for (i in 1..<modelSwitches.size) {
            val toggle = modelSwitches[i]
            val model = resources.getResourceEntryName(switchIds[i]).replace("_", "-")
            // The model name passed is the same one the check loop above compares with
            // selectedModel.
            toggle.setOnCheckedChangeListener(PermissionToggleListener(this, toggle, model))
        }
    }

    /**
     * The dialog appears only for 0 < percent < 100. For example, a fraction of 0.425 gives 42.5,
     * shown as 42. At 0 or 100 only the title changes, and a hidden dialog stays hidden.
     */
    fun showProgress(percent: Double) {
        val title = getString(R.string.downloadingFile)
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setTitle(title)
        progressDialog.setProgressNumberFormat("")
        progressDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.cancel),
            DialogButtonListener(this, 0)
        )
        if (percent > 0.0 && percent < 100.0) {
            progressDialog.show()
            progressDialog.isIndeterminate = false
            progressDialog.progress = percent.toInt()
        } else {
            progressDialog.setTitle(getString(R.string.downloadFinished))
        }
    }

    /**
     * Stores the model as the selection, then sets its Init flag to on only if it reads as off, so
     * other values are left alone.
     */
    fun saveSelectedModel(model: String?) {
        settings!!.write(getString(R.string.model_path_param_name), "Selected", model, "Model")
        val initFlag = settings!!.read(model, "Model", "Init")
        if (initFlag == getString(R.string.toggle_off)) {
            settings!!.write(
                model,
                "Model",
                getString(R.string.toggle_on),
                "Init"
            )
        }
    }

    /**
     * Every branch ends by closing the drawer and returning true, so each item counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_terms -> {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.contentFrame, TermsFragment())
                    commit()
                }
            }

            R.id.nav_share -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    // The message holds only the store link for this package, padded with blank
                    // lines.
                    var shareMessage = "\n\nhttps://play.google.com/store/apps/details?id=$packageName\n\n"
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareMessage
                    )
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            getString(R.string.share_link)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.nav_rate -> {
                try {
                    // The market: scheme needs a store app; without one, ActivityNotFoundException
                    // falls back to the web page.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "market://details?id=$packageName".toUri()
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$packageName".toUri()
                        )
                    )
                }
            }

            R.id.nav_license, R.id.nav_send, R.id.nav_buy -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.comingSoon),
                    Toast.LENGTH_SHORT
                ).show()
                val fragments: List<Fragment> = supportFragmentManager.fragments
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers()
                }
                // Each fragment is removed in its own transaction, which clears anything shown in
                // the content frame, such as the terms page.
                if (fragments.isNotEmpty()) {
                    for (fragment in fragments) {
                        supportFragmentManager.beginTransaction().apply {
                            remove(fragment)
                            commit()
                        }
                    }
                }
            }
        }
        drawerLayout.closeDrawers()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog window from outliving the activity.
        progressDialog.dismiss()
        fetchInstance.close()
    }

    override fun onPause() {
        super.onPause()
        val currentRequest = request
        if (currentRequest != null) {
            // Stops updates while paused; onResume attaches the observer again for the same id.
            fetchInstance.removeFetchObserversForDownload(currentRequest.id, this)
            progressDialog.dismiss()
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 with a granted first result starts a download; any other code, an
        // empty result or a denial shows the permission-denied toast.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The archive name is the pending model plus ".zip". If no listed file matches, a
            // toast is shown and "model-en-us-sm.zip" is downloaded and installed instead.
            val filesToDownload = modelFileNames.filter { modelFileName ->
                modelFileName == "$pendingModel.zip"
            }.toTypedArray()
            // The first match is used; if nothing matches, pendingModel is changed too, so the
            // later unzip looks for the archive that is actually downloaded.
            val selectedFileToDownload = if (filesToDownload.isNotEmpty()) {
                filesToDownload[0]
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.fileNotFound),
                    Toast.LENGTH_SHORT
                ).show()
                pendingModel = "model-en-us-sm"
                "model-en-us-sm.zip"
            }
            // The archive name is the storage key, and the file lands in the folder unzipModel
            // reads from. Each callback touches views, so it runs through runOnUiThread.
            Amplify.Storage.downloadFile(
                selectedFileToDownload,
                File(
                    getExternalFilesDir(null)!!.absolutePath,
                    "${getString(R.string.modelPath)}/$selectedFileToDownload"
                ),
                StorageDownloadFileOptions.defaultInstance(),
                { progress ->
                    runOnUiThread { showProgress(progress.fractionCompleted * 100) }
                },
                { result ->
                    runOnUiThread { unzipModel(pendingModel) }
                },
                { storageException ->
                    runOnUiThread {
                        progressDialog.dismiss()
                        Toast.makeText(
                            this,
                            storageException.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.permissionDenied),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onResume() {
        super.onResume()
        val currentRequest = request
        if (currentRequest != null) {
            // The attach happens on every resume, which undoes the detach done in onPause.
            fetchInstance.attachFetchObserversForDownload(currentRequest.id, this)
            progressDialog.dismiss()
        }
    }
}
