package com.zalletia.videoeditor.utils;

/**
 * 异常崩溃捕获类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The handler that was the default before this one, which ends the process.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Prints the trace and appends only the message to today's debug log file, then hands the
     * exception on to the previous default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        DebugFileHelper.writeLogMessageToDebugFile("CrashHandler --> error = " + ex.getMessage());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
