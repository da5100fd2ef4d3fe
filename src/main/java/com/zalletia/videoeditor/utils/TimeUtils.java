/*
 * Formatting helpers for durations and random digit strings.
 */
package com.zalletia.videoeditor.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * duration is in milliseconds. For example, 3725000 gives " 1:02:05", because %2d pads with a
     * space, and 125000 gives "02:05".
     */
    public static String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        long totalMinutes = totalSeconds / 60;
        long totalHours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        long seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        // Hours are not wrapped into days, so 100 hours formats as "100:00:00"; %2d sets only a
        // minimum width.
        if (totalHours != 0) {
            sb.append(String.format(Locale.CHINA, "%2d:%02d:%02d",
                    totalHours,
                    minutes,
                    seconds));
        } else {
            sb.append(String.format(Locale.CHINA, "%02d:%02d",
                    minutes,
                    seconds));
        }
        return sb.toString();
    }

    public static String getRand(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random() is in [0, 1), so each appended digit is 0 to 9. Leading zeros are
            // kept, and a length of zero or less returns an empty string.
            builder.append((int) (Math.random() * 10));
        }
        return builder.toString();
    }
}
