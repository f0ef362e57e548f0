/*
 * Stand-in for Amplify's S3 storage plugin (aws-storage-s3 is not served). It plugs into the real
 * Amplify core: configure reads the "bucket" of its section of amplifyconfiguration.json, a URL
 * on this machine (file: or http:) that stands for the bucket, and downloadFile reads the key from
 * there into the local file on a worker thread, reporting progress; a key that is not there gives
 * a StorageException. The plugin's other calls are not used by the app and only throw.
 */
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePath;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.TransferState;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageTransferOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StoragePagedListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageTransferResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class AWSS3StoragePlugin extends StoragePlugin<Void> {
    private String bucket;

    @Override
    public String getPluginKey() {
        return "awsS3StoragePlugin";
    }

    /**
     * Only "bucket" is read here, and it is used as a base URL. The real plugin reads a bucket
     * name and a region and talks to S3.
     */
    @Override
    public void configure(JSONObject pluginConfiguration, Context context) throws StorageException {
        try {
            bucket = pluginConfiguration.getString("bucket");
        } catch (JSONException e) {
            throw new StorageException("Missing bucket in the storage configuration.", e, "Name the bucket URL in amplifyconfiguration.json.");
        }
    }

    /**
     * Gives null here, whereas the real plugin returns its S3 client.
     */
    @Override
    public Void getEscapeHatch() {
        return null;
    }

    /**
     * A fixed string here, whereas the real plugin reports its library version.
     */
    @Override
    public String getVersion() {
        return "stand-in";
    }

    /**
     * The key is resolved against the bucket URL by java.net.URL rules, not fetched from S3. With
     * "file:/data/bucket/" and "models/de.zip" the file read is /data/bucket/models/de.zip.
     * Without the final slash on the bucket, its last segment is replaced by the key.
     */
    @Override
    public StorageDownloadFileOperation<?> downloadFile(String path, File local, StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
        DownloadOperation operation = new DownloadOperation(path, local, onProgress, onResult, onError);
        operation.start();
        return operation;
    }

    private final class DownloadOperation extends StorageDownloadFileOperation<String> {
        private final File local;
        private volatile TransferState state = TransferState.WAITING;

        DownloadOperation(String key, File local, Consumer<StorageTransferProgress> onProgress, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
            super(key, key, onProgress, onResult, onError);
            this.local = local;
        }

        @Override
        public void start() {
            new Thread(this::download, "S3Download").start();
        }

        private void download() {
            state = TransferState.IN_PROGRESS;
            try {
                URLConnection connection = new URL(new URL(bucket), getRequest()).openConnection();
                long total = connection.getContentLengthLong();
                local.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(local)) {
                    byte[] buffer = new byte[64 * 1024];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (state == TransferState.CANCELED) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        getOnProgress().accept(new StorageTransferProgress(done, Math.max(total, done)));
                    }
                }
                state = TransferState.COMPLETED;
                getOnSuccess().accept(StorageDownloadFileResult.fromFile(local));
            } catch (FileNotFoundException e) {
                fail(new StorageException("The key " + getRequest() + " is not in the bucket.", e, "Check the key."));
            } catch (IOException e) {
                fail(new StorageException("Downloading " + getRequest() + " failed.", e, "Check the bucket URL and try again."));
            }
        }

        private void fail(StorageException error) {
            state = TransferState.FAILED;
            local.delete();
            setError(error);
            getOnError().accept(error);
        }

        @Override
        public TransferState getTransferState() {
            return state;
        }

        /**
         * Pausing and resuming throw here, whereas the real operation pauses and resumes the
         * transfer.
         */
        @Override
        public void pause() {
            throw unsupported();
        }

        @Override
        public void resume() {
            throw unsupported();
        }

        @Override
        public void cancel() {
            state = TransferState.CANCELED;
        }
    }

    /**
     * Every other override below throws this, whereas the real plugin carries those calls out.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("The storage stand-in only downloads files.");
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String path, Consumer<StorageGetUrlResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(StoragePath path, Consumer<StorageGetUrlResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String path, StorageGetUrlOptions options, Consumer<StorageGetUrlResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(StoragePath path, StorageGetUrlOptions options, Consumer<StorageGetUrlResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    /**
     * This overload has no progress callback and throws here, though the real plugin handles it.
     * Only the String overload with options and progress downloads.
     */
    @Override
    public StorageDownloadFileOperation<?> downloadFile(String path, File local, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String path, File local, StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local, StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local, StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageDownloadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String path, File local, Consumer<StorageUploadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local, Consumer<StorageUploadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String path, File local, StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local, StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String path, File local, StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local, StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String path, InputStream input, Consumer<StorageUploadInputStreamResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path, InputStream input, Consumer<StorageUploadInputStreamResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String path, InputStream input, StorageUploadInputStreamOptions options, Consumer<StorageUploadInputStreamResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path, InputStream input, StorageUploadInputStreamOptions options, Consumer<StorageUploadInputStreamResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String path, InputStream input, StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadInputStreamResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path, InputStream input, StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadInputStreamResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public void getTransfer(String path, Consumer<StorageTransferOperation<?, ? extends StorageTransferResult>> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageRemoveOperation<?> remove(String path, Consumer<StorageRemoveResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageRemoveOperation<?> remove(StoragePath path, Consumer<StorageRemoveResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageRemoveOperation<?> remove(String path, StorageRemoveOptions options, Consumer<StorageRemoveResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageRemoveOperation<?> remove(StoragePath path, StorageRemoveOptions options, Consumer<StorageRemoveResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageListOperation<?> list(String path, Consumer<StorageListResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageListOperation<?> list(String path, StorageListOptions options, Consumer<StorageListResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageListOperation<?> list(String path, StoragePagedListOptions options, Consumer<StorageListResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }

    @Override
    public StorageListOperation<?> list(StoragePath path, StoragePagedListOptions options, Consumer<StorageListResult> onResult, Consumer<StorageException> onError) {
        throw unsupported();
    }
}
