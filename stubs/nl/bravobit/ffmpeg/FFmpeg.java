// Replacement for the bravobit FFmpeg Android library: runs Debian's ffmpeg program (found on PATH).
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.File;

public class FFmpeg {

    private static FFmpeg instance;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public boolean isSupported() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (new File(dir, "ffmpeg").canExecute()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * cmd holds the arguments without the program name. The process runs on a new thread; the
     * handler's callbacks arrive on the main thread.
     */
    public FFtask execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        final FFtask task = new FFtask(cmd, handler);
        new Thread(task::run, "ffmpeg").start();
        return task;
    }

    public boolean isCommandRunning(FFtask task) {
        return task != null && !task.isDone();
    }

    public boolean killRunningProcesses(FFtask task) {
        return task != null && task.kill();
    }
}
