/*
 * Makes real media files by running ffmpeg as a host process. It then describes them to
 * Robolectric's media shadows using ffprobe's answers, so app code that reads sizes, lengths and
 * tracks sees values matching the file on disk. video writes an H.264 test pattern and registers
 * it at once, and register can also follow a direct ffmpeg call. listVideos installs a fixed
 * media-store provider. idleUntil is the polling loop the tests use to wait for work the app hands
 * to the main looper. run is where every process starts: it merges error output into normal output
 * and returns null on a non-zero exit, which ffmpeg turns into a test failure and probe into an
 * empty string.
 */
package com.zalletia.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: makes real media with Debian's ffmpeg, tells the host's media readers
 * (MediaMetadataRetriever, MediaExtractor) what ffprobe finds in it, lists videos in the media store
 * and waits on the main looper.
 */
public final class TestMedia {

    /**
     * Only static helpers, so no instances.
     */
    private TestMedia() {
    }

    /** A test-pattern video of the given size and length, with a tone when {@code audio}. */
    public static File video(File dir, String name, int width, int height, double seconds, boolean audio) {
        File out = new File(dir, name);
        // Builds a lavfi test-pattern input. For example, 160x120 and 2 seconds give
        // "testsrc=size=160x120:rate=25:duration=2.0", since seconds is a double.
        List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds));
        if (audio) {
            // Adds a 440 Hz sine input of the same length, encoded as AAC.
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        // -shortest ends the output with the shorter input, and -y lets a rerun overwrite an
        // existing file.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-shortest", out.getAbsolutePath()));
        ffmpeg(cmd.toArray(new String[0]));
        // Registered at once, so the shadows know the file before app code reads it.
        register(out);
        return out;
    }

    /** Runs Debian's ffmpeg with the given arguments and fails the test when it fails. */
    public static void ffmpeg(String... args) {
        // -loglevel error keeps the output to errors; the output is only used to detect failure.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        String output = run(cmd);
        if (output == null) {
            throw new AssertionError("ffmpeg failed: " + cmd);
        }
    }

    /** ffprobe's value of one stream or format entry, e.g. ("v:0", "stream=width"), or "" when absent. */
    public static String probe(File file, String streams, String entry) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (streams != null) {
            cmd.addAll(Arrays.asList("-select_streams", streams));
        }
        // default=nw=1:nk=1 prints bare values without section wrappers or key names, so a width
        // of 160 prints just "160".
        cmd.addAll(Arrays.asList("-show_entries", entry, "-of", "default=nw=1:nk=1", file.getAbsolutePath()));
        String output = run(cmd);
        // Only the first line is kept. Splitting an empty output still gives one empty element, so
        // an absent entry returns "".
        return output == null ? "" : output.trim().split("\n")[0].trim();
    }

    public static double duration(File file) {
        // Double.parseDouble throws NumberFormatException when probe returns "", for example when
        // ffprobe fails.
        return Double.parseDouble(probe(file, null, "format=duration"));
    }

    /** Tells MediaMetadataRetriever and MediaExtractor what the file holds, as a device would read it. */
    public static void register(File file) {
        String path = file.getAbsolutePath();
        // The shadows match on this data source, built from the absolute path string.
        DataSource source = DataSource.toDataSource(path);
        String width = probe(file, "v:0", "stream=width");
        String height = probe(file, "v:0", "stream=height");
        // Seconds become rounded milliseconds; 2.04 s gives 2040.
        long ms = Math.round(duration(file) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // Only files with a video stream get size, rotation and a video track. An audio-only file
        // gets just its duration and, below, an audio track.
        if (!width.isEmpty()) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            MediaFormat video = MediaFormat.createVideoFormat("video/avc", Integer.parseInt(width), Integer.parseInt(height));
            ShadowMediaExtractor.addTrack(source, video, new byte[16]);
        }
        if (!probe(file, "a:0", "stream=codec_name").isEmpty()) {
            // The audio track uses a fixed format; only the stream's presence is probed, not its
            // rate or channels.
            MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
            ShadowMediaExtractor.addTrack(source, audio, new byte[16]);
        }
    }

    /** The media store lists these videos (the host has no media provider). */
    public static void listVideos(File... videos) {
        // Replaces the provider for the MediaStore authority. Every query ignores the uri,
        // projection, selection and order and returns one row per given file: its path, a null
        // resolution and a duration of 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION});
                for (File video : videos) {
                    cursor.addRow(new Object[]{video.getPath(), null, 0});
                }
                return cursor;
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
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Runs the main looper until the condition holds, as the app's own callbacks arrive there. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time. The condition is checked after each idle, so a
        // condition met at the deadline still passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                // The short sleep gives background threads time to post their results to the
                // looper before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String run(List<String> cmd) {
        try {
            // Error output is merged into the output, so one reader drains everything.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            // Reading all output before waitFor keeps the process from blocking on a full pipe.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            // A non-zero exit gives null, which callers treat as failure.
            return process.waitFor() == 0 ? out.toString() : null;
        } catch (Exception e) {
            // A failure to start, such as a missing program, or an interrupt becomes an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
