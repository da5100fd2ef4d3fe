/*
 * Holds a listener and an optional dialog reference for renaming a pair of files, left and right.
 * dismissRenameDialog closes that dialog and clears the reference.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class RenameTwoFileDialogHelper {

    private AlertDialog mAlertDialog;

    private RenameFileListener mRenameFileListener;

    public void setRenameFileListener(RenameFileListener renameFileListener) {
        mRenameFileListener = renameFileListener;
    }

    public void showRenameFileDialog(Context context, String leftFilePath, String rightFilePath) {
    }

    public void dismissRenameDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public interface RenameFileListener {

        /**
         * Results carry the paths and names of both files, left before right.
         */
        void onRenameSuccess(String leftFilePath, String rightFilePath, String leftFileName,
                String rightFileName);

        void onRenameCancel(String leftFilePath, String rightFilePath);
    }
}
