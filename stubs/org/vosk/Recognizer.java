/*
 * Stand-in for Vosk's recognizer (Vosk for Android is not served). It collects the 16-bit mono PCM
 * that it is fed, closes an utterance at a pause, and hands each utterance to Debian's
 * pocketsphinx_continuous (package pocketsphinx, model from pocketsphinx-en-us), which does the real
 * recognition. Results are Vosk-style JSON: {"text": "..."} for a closed utterance and
 * {"partial": ""} while one is still open (no partial hypothesis is made).
 */
package org.vosk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Recognizer implements AutoCloseable {
    /** The command that recognises the raw 16-bit mono file given after -infile. */
    private static final String COMMAND = "pocketsphinx_continuous";

    /** Mean square level below which a piece of audio counts as silence, and the pause length. */
    static final double SILENCE = 300.0 * 300.0;
    static final double PAUSE_SECONDS = 0.8;

    private final float sampleRate;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private boolean speech;
    private int silentBytes;
    private String result = "";

    public Recognizer(Model model, float sampleRate) throws IOException {
        if (model == null) {
            throw new IOException("No model");
        }
        this.sampleRate = sampleRate;
    }

    /** Takes the next piece of audio; true when it closed an utterance, so getResult has text. */
    public boolean acceptWaveForm(byte[] data, int len) {
        audio.write(data, 0, len);
        double power = 0;
        for (int i = 0; i + 1 < len; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            power += (double) sample * sample;
        }
        if (len > 1 && power / (len / 2) > SILENCE) {
            speech = true;
            silentBytes = 0;
        } else {
            silentBytes += len;
        }
        if (speech && silentBytes >= sampleRate * 2 * PAUSE_SECONDS) {
            result = getFinalResult();
            return true;
        }
        return false;
    }

    public String getPartialResult() {
        return "{\"partial\": \"\"}";
    }

    /** The utterance that acceptWaveForm last closed. */
    public String getResult() {
        return result;
    }

    /** Recognises the audio of the open utterance and starts a new one. */
    public String getFinalResult() {
        String text;
        try {
            text = recognize(audio.toByteArray());
        } catch (IOException e) {
            text = "";
        }
        audio.reset();
        speech = false;
        silentBytes = 0;
        return "{\"text\": \"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private String recognize(byte[] pcm) throws IOException {
        if (pcm.length == 0) {
            return "";
        }
        File raw = File.createTempFile("speech", ".raw");
        try {
            try (FileOutputStream out = new FileOutputStream(raw)) {
                out.write(pcm);
            }
            Process process = new ProcessBuilder(COMMAND, "-infile", raw.getAbsolutePath(),
                    "-samprate", String.valueOf((int) sampleRate), "-logfn", "/dev/null")
                    .redirectErrorStream(false).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            StringBuilder text = new StringBuilder();
            try (InputStream in = process.getInputStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    if (!line.isBlank() && !line.startsWith("INFO:")) {
                        text.append(text.length() > 0 ? " " : "").append(line.trim());
                    }
                }
            }
            process.waitFor();
            return text.toString();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(raw.toPath());
        }
    }

    @Override
    public void close() {
        audio.reset();
    }
}
