package com.bralavex.bravator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The documents that the tests "pick" or "create": a content provider over files in the app's
 * files folder, with their display names, as a document picker hands them back.
 */
public class Documents extends ContentProvider {
    static final String AUTHORITY = "com.bralavex.bravator.test.documents";
    /** A real recording: "go forward ten meters", 16 kHz 16-bit mono PCM. */
    static final File SPEECH = new File("/usr/share/pocketsphinx/test/data/goforward.raw");

    /**
     * Only the file name goes into the URI, so openFile can reach a file only if it lies directly
     * in the files folder.
     */
    static Uri register(File file) {
        Robolectric.setupContentProvider(Documents.class, AUTHORITY);
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
    }

    static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** A WAV file of the recording, as the user's audio file. */
    static File speechWav(String name) throws IOException {
        // Puts a 44-byte RIFF header in front of the raw PCM. DataOutputStream writes big-endian,
        // so each number goes through reverseBytes to come out little-endian as WAV requires.
        byte[] pcm = Files.readAllBytes(SPEECH.toPath());
        File wav = file(name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(wav))) {
            out.writeBytes("RIFF");
            // The RIFF size counts everything after this field: 4 bytes for "WAVE", 24 for the fmt
            // chunk (8 of header plus 16) and 8 for the data chunk header, which gives 36 plus the
            // sample bytes.
            out.writeInt(Integer.reverseBytes(36 + pcm.length));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format code 1 (PCM), then one channel.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(16000));
            // Byte rate is 16000 samples/s × 2 bytes × 1 channel = 32000, then block align is 2
            // bytes per frame and the sample size is 16 bits.
            out.writeInt(Integer.reverseBytes(32000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(pcm.length));
            out.write(pcm);
        }
        return wav;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query gets one row with only the display name, the URI's last segment, whatever
        // projection was asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
        cursor.addRow(new Object[]{uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file in the caller's mode; a missing file surfaces as FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
