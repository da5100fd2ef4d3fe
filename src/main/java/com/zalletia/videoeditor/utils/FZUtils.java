/*
 * Small view helpers: showing or hiding a view, and turning display metrics into pixel sizes.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.view.View;

/**
 * 界面工具类
 */
public class FZUtils {

    /**
     * @param gone true 为 GONE，false 为 VISIBLE
     */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * 屏幕宽度，像素
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 2 dp at density 2.75 is 5.5,
        // plus 0.5 is 6.0, so 6 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
