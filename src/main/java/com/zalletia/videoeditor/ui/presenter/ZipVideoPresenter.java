/*
 * Runs one zip-video job through VideoHelper while a loading dialog is shown. Earlier
 * subscriptions are cleared, and a DisposableObserver is handed to zipVideo and then kept in
 * mSubscriptions. Success starts the preview of the output path. Failure sends the error message
 * to the view.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * 视频压缩
 */
public class ZipVideoPresenter extends BaseGeneratePresenter<ZipVideoContact.View> 
                                implements ZipVideoContact.Presenter {

    public ZipVideoPresenter(@NonNull ZipVideoContact.View view) {
        super(view);
    }

    @Override
    public void zipVideo(String originPath, String videoPath, float compression, int rate) {
        showLoadingDialog();
        mSubscriptions.clear();
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                dismissLoadingDialog();
                // startVideoPreview comes from BaseGeneratePresenter; the emitted Boolean is
                // ignored, so any onNext counts as success.
                startVideoPreview(videoPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showGenerateFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        VideoHelper.instance().zipVideo(observer, originPath, videoPath, compression, rate);
        mSubscriptions.add(observer);
    }

}
