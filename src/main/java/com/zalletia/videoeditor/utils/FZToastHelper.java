/*
 * Shows a short toast through the application context, so callers need no activity of their own.
 */
package com.zalletia.videoeditor.utils;

import android.widget.Toast;

import com.zalletia.videoeditor.app.AppApplication;

/**
 * Toast工具类
 */
public class FZToastHelper {

    /**
     * A null message shows nothing.
     */
    public static void showToastMessage(String message) {
        if (message == null) {
            return;
        }
        Toast.makeText(AppApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
