/*
 * Runs one watermark job through VideoHelper while a loading dialog is shown. It clears earlier
 * subscriptions, passes a DisposableObserver and all arguments to addWaterMask, then keeps the
 * observer in mSubscriptions. Success opens the preview of the output path. Failure sends the
 * error message to the view.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

public class WaterMarkVideoPresenter extends BaseGeneratePresenter<WaterMarkVideoContact.View>
                                     implements WaterMarkVideoContact.Presenter {

    public WaterMarkVideoPresenter(@NonNull WaterMarkVideoContact.View view) {
        super(view);
    }

    @Override
    public void addWaterMarkVideo(String originPath, String videoPath,
            String waterMarkPath, String scale, String overlay,
            float startTime, float endTime, int actionId) {
        showLoadingDialog();
        // Clearing first means only this job's observer remains in mSubscriptions once it is added
        // below.
        mSubscriptions.clear();
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                dismissLoadingDialog();
                // The preview opens on videoPath, the output path chosen by the caller; the
                // emitted Boolean is not checked.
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
        // All eight arguments go to addWaterMask unchanged; scale and overlay stay strings and are
        // not parsed here.
        VideoHelper.instance().addWaterMask(observer, originPath, videoPath, waterMarkPath, 
                scale, overlay, startTime, endTime, actionId);
        mSubscriptions.add(observer);
    }
}
