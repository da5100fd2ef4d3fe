package com.zalletia.videoeditor.utils;

/**
 * 异常崩溃捕获类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    public CrashHandler() {
    }

    /**
     * Prints the trace and appends only the message to today's debug log file.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        DebugFileHelper.writeLogMessageToDebugFile("CrashHandler --> error = " + ex.getMessage());
    }
}
