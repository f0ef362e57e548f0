/*
 * Runs at application start: it registers the S3 storage plugin, then configures Amplify from the
 * application context.
 */
package com.bralavex.bravator;

import android.app.Application;
import android.util.Log;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;

/** Adds the storage plugin and configures Amplify from res/raw/amplifyconfiguration.json, once. */
public class MainApplication extends Application {
    private static boolean amplifyConfigured;

    @Override
    public void onCreate() {
        super.onCreate();
        if (amplifyConfigured) {
            return;
        }
        try {
            Amplify.addPlugin(new AWSS3StoragePlugin());
            Amplify.configure(getApplicationContext());
            // Set only after both calls succeed, so an exception leaves the flag false.
            amplifyConfigured = true;
        } catch (AmplifyException e) {
            // The exception is logged and swallowed, and startup continues.
            Log.e("MainApplication", "Amplify could not be configured", e);
        }
    }
}
