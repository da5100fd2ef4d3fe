// Replacement for the bravobit FFmpeg Android library: one run of Debian's ffmpeg program as a process.
package nl.bravobit.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFtask {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mCommand = new ArrayList<>();
    private final ExecuteBinaryResponseHandler mResponseHandler;
    private Process mProcess;
    private boolean mKilled;
    private volatile boolean mDone;

    FFtask(String[] cmd, ExecuteBinaryResponseHandler handler) {
        // The program is found by name on PATH, unlike the bravobit library, which runs the ffmpeg
        // binary it ships inside the app.
        mCommand.add("ffmpeg");
        mCommand.addAll(Arrays.asList(cmd));
        mResponseHandler = handler;
    }

    void run() {
        mHandler.post(mResponseHandler::onStart);
        StringBuilder output = new StringBuilder();
        int exitCode = -1;
        try {
            Process process;
            synchronized (this) {
                if (mKilled) {
                    throw new InterruptedException("killed");
                }
                process = mProcess = new ProcessBuilder(mCommand).redirectErrorStream(true).start();
            }
            // No input: an overwrite question then reads "no" instead of waiting.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String message = line;
                mHandler.post(() -> mResponseHandler.onProgress(message));
            }
            exitCode = process.waitFor();
        } catch (Exception e) {
            output.append(e);
        }
        final String message = output.toString();
        final boolean success;
        synchronized (this) {
            success = exitCode == 0 && !mKilled;
            mDone = true;
        }
        mHandler.post(() -> {
            if (success) {
                mResponseHandler.onSuccess(message);
            } else {
                mResponseHandler.onFailure(message);
            }
            mResponseHandler.onFinish();
        });
    }

    boolean isDone() {
        return mDone;
    }

    synchronized boolean kill() {
        if (mDone) {
            return false;
        }
        mKilled = true;
        if (mProcess != null) {
            mProcess.destroy();
        }
        return true;
    }
}
