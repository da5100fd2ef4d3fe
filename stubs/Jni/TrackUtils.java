// Replacement for the TrackUtils helper of the native video library: picks tracks through MediaExtractor.
package Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {

    public static int selectAudioTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    /** Index of the first track whose mime type starts with prefix, else -1. */
    private static int selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
