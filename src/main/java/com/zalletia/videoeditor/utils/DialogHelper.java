/*
 * Shows and hides one reusable ProgressDialog and forwards its cancellation to an optional
 * CancelListener.
 */
package com.zalletia.videoeditor.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalletia.videoeditor.R;

/**
 * 弹窗助手类
 */

public class DialogHelper {

    private ProgressDialog mProgressDialog;

    private CancelListener mCancelListener;

    public interface CancelListener {

        void cancelDialog();

    }

    public void showLoadingDialog(Context context) {
        showLoadingDialog(context, context.getString(R.string.dialog_loading));
    }

    public void setCancelListener(CancelListener cancelListener) {
        mCancelListener = cancelListener;
    }


    public void showLoadingDialog(Context context, String message) {
        // Built once with the first context passed; later calls only change the message and keep
        // that first context.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog.setMessage(message);
        }
        // Outside touches cannot cancel the dialog; other cancels, such as the back key, reach
        // mCancelListener, which is read at cancel time.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(dialog -> {
            if (mCancelListener != null) {
                mCancelListener.cancelDialog();
            }
        });
        mProgressDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


}
