/*
 * Base presenter that holds the view, a container of Rx subscriptions, a loading dialog and a
 * rename dialog. The constructor hands the presenter to its view, and unSubscribe frees all three.
 * If the user cancels the loading dialog, any running video processing is stopped.
 */
package com.zalletia.videoeditor.base;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;
import com.zalletia.videoeditor.utils.DialogHelper;
import com.zalletia.videoeditor.utils.RenameFileDialogHelper;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends IBaseView> implements IBasePresenter,
        RenameFileDialogHelper.RenameFileListener,
        DialogHelper.CancelListener {

    @NonNull
    protected final V mView;

    /**
     * 订阅
     */
    protected CompositeDisposable mSubscriptions;

    /**
     * 加载框
     *
     */
    private DialogHelper mDialogHelper;

    /**
     * 重命名文件
     *
     */
    private RenameFileDialogHelper mRenameFileDialogHelper;

    public BasePresenter(@NonNull V view) {
        mView = view;
        mSubscriptions = new CompositeDisposable();
        // This is how a view's mPresenter gets set, since the activities and fragments ignore the
        // value returned by createdPresenter.
        mView.setPresenter(this);

        mDialogHelper = new DialogHelper();
        mRenameFileDialogHelper = new RenameFileDialogHelper();
        mRenameFileDialogHelper.setRenameFileListener(this);
    }

    @Override
    public void subscribe() {

    }

    /**
     * 取消订阅
     *
     */
    @Override
    public void unSubscribe() {
        // clear disposes every subscription added so far but leaves the container usable for later
        // subscriptions.
        mSubscriptions.clear();
        dismissLoadingDialog();
        dismissRenameFileDialog();
    }

    /**
     * 显示加载框
     *
     */
    public void showLoadingDialog() {
        // Any loading dialog this helper is already showing is closed before a new one opens.
        dismissLoadingDialog();
        if (mDialogHelper != null) {
            mDialogHelper.showLoadingDialog(mView.getContext());
            // The listener is set on each show, so cancelling any loading dialog leads to
            // cancelDialog.
            mDialogHelper.setCancelListener(this);
        }
    }

    /**
     * 关闭加载框
     *
     */
    public void dismissLoadingDialog() {
        if (mDialogHelper != null) {
            mDialogHelper.dismissLoadingDialog();
        }
    }

    /**
     * 显示重命名dialog
     *
     */
    public void showRenameFileDialog(String filePath) {
        if (mRenameFileDialogHelper != null) {
            mRenameFileDialogHelper.showRenameFileDialog(mView.getContext(), filePath);
        }
    }

    /**
     * 关闭重命名文件dialog
     *
     */
    public void dismissRenameFileDialog() {
        if (mRenameFileDialogHelper != null) {
            mRenameFileDialogHelper.dismissRenameDialog();
        }
    }

    @Override
    public void cancelDialog() {
        // Stops all work running through the shared VideoHelper, not only work started by this
        // presenter.
        VideoHelper.instance().stopRunningProcesses();
    }

    /**
     * Empty hook that subclasses override to react to a rename.
     */
    @Override
    public void onRenameSuccess(String fileName, String filePath) {

    }

    @Override
    public void onRenameCancel(String filePath) {

    }
}
