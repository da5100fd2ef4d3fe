/*
 * Runs one video-to-GIF job through VideoHelper while a loading dialog is shown. Earlier
 * subscriptions are cleared, a DisposableObserver is handed to VideoHelper and then kept in
 * mSubscriptions. On success the view gets the path from VideoHelper. On failure it gets the error
 * message.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.base.BasePresenter;
import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

public class VideoToGifPresenter extends BasePresenter<VideoToGifContact.View>
                                 implements VideoToGifContact.Presenter {

    public VideoToGifPresenter(@NonNull VideoToGifContact.View view) {
        super(view);
    }

    @Override
    public void videoToGif(String originPath, String gifPath, int multi) {
        // The dialog opened here is closed in onNext and in onError, but not in onComplete.
        showLoadingDialog();
        // Clearing before the new observer is added leaves only this job in mSubscriptions.
        mSubscriptions.clear();
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                dismissLoadingDialog();
                // On success the view gets the file VideoHelper wrote: gifPath, or the new name
                // it took when gifPath already existed.
                mView.showGenerateSuccess(VideoHelper.instance().getRealPath());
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
        // VideoHelper drives the observer; multi is passed through unchanged.
        VideoHelper.instance().videoToGif(observer, originPath, gifPath, multi);
        // The observer is added after the hand-off, so the next call's clear() reaches it.
        mSubscriptions.add(observer);
    }
}
