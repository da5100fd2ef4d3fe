/*
 * Sends a watermark removal to VideoHelper.removeWaterMask, keeping a loading dialog up until the
 * result; success opens the output via startVideoPreview, failure reports the exception message.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * des:去除水印的逻辑控制类
 *
 */
public class RemoveWaterMaskVideoPresenter extends BaseGeneratePresenter<RemoveWaterMaskVideoContact.View>
    implements RemoveWaterMaskVideoContact.Presenter {
  public RemoveWaterMaskVideoPresenter(@NonNull RemoveWaterMaskVideoContact.View view) {
    super(view);
  }

  @Override
  public void removeWaterMaskVideo(String videoPath, final String destPath, String cropParam, int actionId) {
    showLoadingDialog();
    // Cleared ahead of building the observer, which is added to mSubscriptions after VideoHelper
    // receives it.
    mSubscriptions.clear();
    DisposableObserver<Boolean> subscriber = new DisposableObserver<Boolean>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        dismissLoadingDialog();
        mView.showGenerateFail(e.getMessage());
      }

      @Override
      public void onNext(Boolean aBoolean) {
        dismissLoadingDialog();
        startVideoPreview(destPath);
      }
    };

    // cropParam goes on as a raw string; its format is neither parsed nor checked here.
    VideoHelper.instance()
               .removeWaterMask(subscriber, videoPath, destPath, cropParam, actionId);
    mSubscriptions.add(subscriber);
  }
}
