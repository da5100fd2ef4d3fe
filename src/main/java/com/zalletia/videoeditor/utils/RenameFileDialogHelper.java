/*
 * Shows a dialog that lets the user rename one file while keeping its folder and extension, and
 * reports the outcome through RenameFileListener. The dialog is built lazily and cached in
 * mAlertDialog, and its dismiss listener clears the cache, so the next show builds a new dialog
 * from the new path. On confirm, a changed name is passed to FZFileHelper.renameFile. Old and new
 * paths go to VideoHelper.scanFile, and onRenameSuccess is called before dismissing. Each dismiss
 * then calls onRenameCancel when a listener is set.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.helper.VideoHelper;

import java.io.File;

public class RenameFileDialogHelper {

    private AlertDialog mAlertDialog;

    private RenameFileListener mRenameFileListener;

    public void setRenameFileListener(RenameFileListener renameFileListener) {
        mRenameFileListener = renameFileListener;
    }

    public void showRenameFileDialog(Context context, String filePath) {
        showRenameFileDialog(context, filePath, false);
    }

    /**
     * filePath must contain a '.'. For "/a/b/clip.mp4", suffix is ".mp4" and originalFileName is
     * "clip". The new path is parentPath + "/" + input + suffix.
     */
    public void showRenameFileDialog(Context context, String filePath, boolean isCanCel) {

        int pointIndex = filePath.lastIndexOf(".");

        String suffix = filePath.substring(pointIndex);

        File file = new File(filePath);
        String parentPath = file.getParent();

        String originalFileName = file.getName().substring(0, file.getName().lastIndexOf("."));
        // Only a call made while no dialog is cached builds it. A later call before dismissal
        // reshows the same dialog with the path, name and isCanCel captured the first time.
        if (mAlertDialog == null) {
            View dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_rename_file, null, false);
            AppCompatEditText appCompatEditText = dialogView.findViewById(R.id.et_name);
            appCompatEditText.requestFocus();
            appCompatEditText.setText(originalFileName);
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dialogView);

            if (isCanCel) {
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                    mAlertDialog.dismiss();
                });
            } else {
                dialogView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            dialogView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                String inputFileName = appCompatEditText.getText().toString();
                // Empty input closes the dialog without renaming, and the dismiss listener still
                // reports onRenameCancel.
                if (TextUtils.isEmpty(inputFileName)) {
                    mAlertDialog.dismiss();
                    return;
                }
                // When the name is unchanged, nothing is renamed, but the same path is scanned and
                // reported as a success.
                if (originalFileName.equals(inputFileName)) {
                    VideoHelper.instance().scanFile(parentPath + "/" + inputFileName + suffix);
                    if (mRenameFileListener != null) {
                        mRenameFileListener.onRenameSuccess(inputFileName, parentPath + "/" + inputFileName + suffix);
                    }
                    mAlertDialog.dismiss();
                } else {
                    // Uri.decode turns percent escapes such as %20 back into characters before
                    // renaming. The new path is built from parentPath, which comes from the
                    // undecoded filePath.
                    String decodedFilePath = Uri.decode(filePath);
                    FZFileHelper.renameFile(decodedFilePath, parentPath + "/" + inputFileName + suffix);
                    VideoHelper.instance().scanFile(decodedFilePath);
                    VideoHelper.instance().scanFile(parentPath + "/" + inputFileName + suffix);
                    if (mRenameFileListener != null) {
                        mRenameFileListener.onRenameSuccess(inputFileName, parentPath + "/" + inputFileName + suffix);
                    }
                    mAlertDialog.dismiss();
                }
            });
            // This also runs after a success, since both confirm branches call dismiss, so a
            // listener sees onRenameSuccess followed by onRenameCancel.
            builder.setOnDismissListener(dialog -> {
                if (mRenameFileListener != null) {
                    mRenameFileListener.onRenameCancel(filePath);
                }
                mAlertDialog = null;
            });
            mAlertDialog = builder.create();
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        mAlertDialog.show();
    }

    /**
     * Does nothing when no dialog exists. Nulling the field here and in the dismiss listener both
     * lead to a fresh build on the next show.
     */
    public void dismissRenameDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public interface RenameFileListener {

        void onRenameSuccess(String fileName, String filePath);

        void onRenameCancel(String filePath);
    }
}
