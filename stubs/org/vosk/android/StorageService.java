/*
 * Stand-in for Vosk's model unpacker (Vosk for Android is not served). unpack makes the model
 * folder <external files>/<targetPath>/<sourcePath> (copying the app's asset folder sourcePath
 * there when the app ships one) and loads the Model from it on a worker thread; the result or the
 * error goes to its callback on the main thread.
 */
package org.vosk.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import org.vosk.Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageService {
    public interface Callback<R> {
        void onComplete(R result);
    }

    public static void unpack(Context context, String sourcePath, String targetPath,
                              Callback<Model> completeCallback, Callback<IOException> errorCallback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        AssetManager assets = context.getAssets();
        File modelDir = new File(new File(context.getExternalFilesDir(null), targetPath), sourcePath);
        new Thread(() -> {
            try {
                String[] shipped = assets.list(sourcePath);
                if (shipped != null && shipped.length > 0) {
                    copyAssets(assets, sourcePath, modelDir);
                }
                Model model = new Model(modelDir.getAbsolutePath());
                mainHandler.post(() -> completeCallback.onComplete(model));
            } catch (IOException e) {
                mainHandler.post(() -> errorCallback.onComplete(e));
            }
        }, "StorageService").start();
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children == null || children.length == 0) {
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
            return;
        }
        target.mkdirs();
        for (String child : children) {
            copyAssets(assets, path + "/" + child, new File(target, child));
        }
    }
}
