/*
 * Collects ffmpeg arguments in order through chained add calls. toCommandsArray returns them as an
 * array without a program name, and toString prefixes "ffmpeg" to give a readable command line.
 */
package com.zalletia.videoeditor.helper;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * ffmpeg 命令参数构建
 */

public class FFmpegCmdUtils {
    private List<String> mCommands = new ArrayList<>();


    /**
     * String.valueOf turns numbers into text and a null Object into "null"; String arguments go to
     * the overload below instead, which stores a null as is.
     */
    public FFmpegCmdUtils add(Object s) {
        mCommands.add(String.valueOf(s));
        return this;
    }

    public FFmpegCmdUtils add(String s) {
        mCommands.add(s);
        return this;
    }

    public String[] toCommandsArray() {
        // The array holds only the arguments, in insertion order; "ffmpeg" is added only by
        // toString.
        String[] strings = new String[mCommands.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = mCommands.get(i);
        }
        return strings;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("ffmpeg");
        for (Object s:mCommands) {
            str.append(" ").append(s);
        }
        return str.toString();
    }
}
