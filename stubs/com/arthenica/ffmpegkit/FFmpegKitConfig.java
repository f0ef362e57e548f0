/*
 * Stand-in for FFmpegKit's configuration (FFmpegKit is not served). asyncFFmpegExecute runs
 * Debian's ffmpeg on the session's arguments on a worker thread: each line that ffmpeg prints goes
 * to the log callback, its progress ("time=") to the statistics callback, and its exit code to the
 * session before the complete callback is called. A "saf:" argument from getSafParameterForRead
 * stands for a document, whose bytes are copied through the ContentResolver when the run starts.
 */
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKitConfig {
    /** The ffmpeg program that sessions run. */
    private static final String FFMPEG = "ffmpeg";

    private static final ExecutorService asyncExecutorService = Executors.newFixedThreadPool(2);
    private static final AtomicInteger nextSafId = new AtomicInteger(1);
    private static final Map<String, Object[]> safDocuments = new ConcurrentHashMap<>();
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** Names a document for ffmpeg to read: "saf:<id>.<extension>". */
    public static String getSafParameterForRead(Context context, Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        String parameter = "saf:" + nextSafId.getAndIncrement() + "." + (extension == null ? "tmp" : extension);
        safDocuments.put(parameter, new Object[]{context.getApplicationContext(), uri});
        return parameter;
    }

    /**
     * How many of the session's log lines are still on their way to its log callback: none, as
     * each line is handed on before ffmpeg's next one is read.
     */
    public static int messagesInTransmit(long sessionId) {
        return 0;
    }

    public static void asyncFFmpegExecute(FFmpegSession session) {
        asyncExecutorService.execute(() -> ffmpegExecute(session));
    }

    static void ffmpegExecute(FFmpegSession session) {
        List<File> copies = new ArrayList<>();
        int exitCode;
        try {
            List<String> command = new ArrayList<>();
            command.add(FFMPEG);
            command.add("-nostdin");
            for (String argument : session.getArguments()) {
                command.add(resolve(argument, copies));
            }
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    for (String part : line.split("\r")) {
                        report(session, part);
                    }
                }
            }
            exitCode = process.waitFor();
        } catch (IOException | RuntimeException e) {
            session.addLog(e.toString());
            exitCode = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exitCode = 255;
        } finally {
            copies.forEach(File::delete);
        }
        session.setReturnCode(new ReturnCode(exitCode));
        if (session.getCompleteCallback() != null) {
            session.getCompleteCallback().apply(session);
        }
    }

    private static void report(FFmpegSession session, String line) {
        session.addLog(line);
        if (session.getLogCallback() != null) {
            session.getLogCallback().apply(new Log(session.getSessionId(), line));
        }
        Matcher time = TIME.matcher(line);
        if (time.find() && session.getStatisticsCallback() != null) {
            double ms = (Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                    + Double.parseDouble(time.group(3))) * 1000;
            session.getStatisticsCallback().apply(new Statistics(session.getSessionId(), ms));
        }
    }

    private static String resolve(String argument, List<File> copies) throws IOException {
        Object[] document = safDocuments.remove(argument);
        if (document == null) {
            return argument;
        }
        File copy = File.createTempFile("saf", argument.substring(argument.lastIndexOf('.')));
        copies.add(copy);
        try (InputStream in = ((Context) document[0]).getContentResolver().openInputStream((Uri) document[1])) {
            if (in == null) {
                throw new IOException("Cannot open " + document[1]);
            }
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy.getAbsolutePath();
    }
}
