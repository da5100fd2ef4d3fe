package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.zalletia.videoeditor.R;

/**
 * 确认弹窗
 */
public class OkDialogUtil {

    /**
     * 退出确认，确定后关闭activity
     */
    public static void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> activity.finish())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
