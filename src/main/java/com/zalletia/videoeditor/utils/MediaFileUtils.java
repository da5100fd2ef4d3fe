/*
 * Classifies a path as video or audio by comparing its lower-cased extension with two fixed lists;
 * the file itself is never opened.
 */
package com.zalletia.videoeditor.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按扩展名判断媒体文件类型
 */
public class MediaFileUtils {

    private static final List<String> VIDEO_TYPES = Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "flv", "wmv", "ts", "mpg", "mpeg");

    private static final List<String> AUDIO_TYPES = Arrays.asList(
            "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma");

    public static boolean isVideoFileType(String path) {
        return VIDEO_TYPES.contains(getExtension(path));
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO_TYPES.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        int index = path.lastIndexOf('.');
        // The text after the last dot is taken even when that dot sits in a folder name, so
        // "/a.b/clip" yields "b/clip" and matches neither list. A path with no dot gives an empty
        // string, which is in neither list either.
        return index < 0 ? "" : path.substring(index + 1).toLowerCase(Locale.ROOT);
    }
}
