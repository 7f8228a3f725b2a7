// Stand-in for com.arthenica:mobile-ffmpeg 4.4.LTS (not served here): runs the ffmpeg binary of the
// machine (/usr/bin/ffmpeg) with the same arguments, and reads its progress lines into Statistics.
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    static final String BINARY = "/usr/bin/ffmpeg";

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final AtomicLong nextExecutionId = new AtomicLong(3000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

    /** Runs ffmpeg and blocks until it ends; returns its exit code, or RETURN_CODE_CANCEL. */
    public static int execute(String[] arguments) {
        return execute(nextExecutionId.getAndIncrement(), arguments);
    }

    static long newExecutionId() {
        return nextExecutionId.getAndIncrement();
    }

    static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        try {
            // Unlike mobile-ffmpeg, which runs FFmpeg inside the app through its native library,
            // this stub starts a separate ffmpeg process from BINARY and puts -nostdin ahead of
            // the caller's arguments.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            running.put(executionId, process);
            // progress lines end with '\r', the others with '\n'
            Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    onLine(executionId, line.toString());
                    output.append(line).append('\n');
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            onLine(executionId, line.toString());
            output.append(line);
            int rc = process.waitFor();
            return cancelled.containsKey(executionId) ? Config.RETURN_CODE_CANCEL : rc;
        } catch (IOException e) {
            output.append(e);
            return cancelled.containsKey(executionId) ? Config.RETURN_CODE_CANCEL : 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        } finally {
            Process process = running.remove(executionId);
            if (process != null) process.destroy();
            cancelled.remove(executionId);
            Config.lastCommandOutput = output.toString();
        }
    }

    private static void onLine(long executionId, String line) {
        Matcher m = TIME.matcher(line);
        if (line.startsWith("frame=") || line.startsWith("size=")) {
            if (m.find()) {
                String fraction = (m.group(4) + "00").substring(0, 3);
                int time = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                        + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(fraction);
                // Only the time and execution id are filled in, whereas the library's Statistics
                // also carries the frame number, fps, quality, size, bitrate and speed.
                Config.statistics(new Statistics(executionId, time));
            }
        }
    }

    /** Stops every running execution. */
    public static void cancel() {
        for (Long id : running.keySet()) cancel(id);
    }

    public static void cancel(long executionId) {
        Process process = running.get(executionId);
        if (process != null) {
            cancelled.put(executionId, true);
            process.destroy();
        }
    }
}
