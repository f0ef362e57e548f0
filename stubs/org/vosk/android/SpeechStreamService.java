/*
 * Stand-in for Vosk's stream recogniser (Vosk for Android is not served). A worker thread reads
 * the stream in pieces of 0.2 s of 16-bit mono audio and feeds them to the Recognizer; each piece
 * gives the listener a partial result or, at a pause, a result, and the end of the stream (or
 * stop) gives the final result. The listener is called on the main thread.
 */
package org.vosk.android;

import android.os.Handler;
import android.os.Looper;

import org.vosk.Recognizer;

import java.io.IOException;
import java.io.InputStream;

public class SpeechStreamService {
    private final Recognizer recognizer;
    private final InputStream input;
    private final int bufferSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread worker;
    /** Set by stop; a flag, not an interrupt, so that the final recognition still runs. */
    private volatile boolean stopped;

    public SpeechStreamService(Recognizer recognizer, InputStream input, float sampleRate) {
        this.recognizer = recognizer;
        this.input = input;
        this.bufferSize = Math.round(sampleRate * 0.2f * 2);
    }

    public boolean start(RecognitionListener listener) {
        if (worker != null) {
            return false;
        }
        stopped = false;
        worker = new Thread(() -> recognize(listener), "SpeechStreamService");
        worker.start();
        return true;
    }

    /** Ends the recognition; the listener still gets the final result of what was read. */
    public boolean stop() {
        if (worker == null) {
            return false;
        }
        stopped = true;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        worker = null;
        return true;
    }

    private void recognize(RecognitionListener listener) {
        byte[] buffer = new byte[bufferSize];
        try {
            int read;
            while (!stopped && (read = input.read(buffer)) > 0) {
                if (recognizer.acceptWaveForm(buffer, read)) {
                    String result = recognizer.getResult();
                    mainHandler.post(() -> listener.onResult(result));
                } else {
                    String partial = recognizer.getPartialResult();
                    mainHandler.post(() -> listener.onPartialResult(partial));
                }
            }
            String result = recognizer.getFinalResult();
            mainHandler.post(() -> listener.onFinalResult(result));
        } catch (IOException e) {
            mainHandler.post(() -> listener.onError(e));
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
