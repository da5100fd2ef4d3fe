// Replacement for the bravobit FFmpeg Android library: callbacks of one ffmpeg run, all on the main thread.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's merged output. */
    public void onProgress(String message) {
    }

    /** Exit code 0; message is the whole output. */
    public void onSuccess(String message) {
    }

    /** Non-zero exit, killed, or could not start; message is the whole output. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
