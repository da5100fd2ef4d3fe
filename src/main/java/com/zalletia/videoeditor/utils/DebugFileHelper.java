/*
 * Appends timestamped debug lines to a text file named after the day in the app root directory.
 * Nothing is written when that directory does not exist.
 */
package com.zalletia.videoeditor.utils;

import com.zalletia.videoeditor.app.AppDirectoryConstant;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugFileHelper {

    public static String DEBUG_LOG_FILE_SUFFIX = "_log.txt";



    public static void writeLogMessageToDebugFile(String message) {
        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The root, the yyyy-MM-dd day and the suffix are joined directly, so the root needs a
        // trailing separator for the file to land inside it.
        String filePath = AppDirectoryConstant.APP_ROOT_DIRECTORY
                + dateStr + DEBUG_LOG_FILE_SUFFIX;
        if (FZFileHelper.isFolderExists(AppDirectoryConstant.APP_ROOT_DIRECTORY)) {
            String messageWithTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date()) + " -----> " + message + "\n";
            writeLogToFile(filePath, messageWithTimestamp);
        }
    }

    private static void writeLogToFile(String filePath, String message) {
        FileOutputStream outputStream;
        try {
            // Append mode adds each line to the day's file; exceptions are printed and otherwise
            // ignored.
            outputStream = new FileOutputStream(filePath, true);
            outputStream.write(message.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
