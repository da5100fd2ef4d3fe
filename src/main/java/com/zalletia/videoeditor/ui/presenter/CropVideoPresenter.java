/*
 * Sends a resize request to VideoHelper.resizeVideo with a loading dialog shown until the result
 * arrives; success opens the output in the preview, failure passes the exception message to
 * showGenerateFail.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * des:视频改变大小逻辑控制类
 *
 */
public class CropVideoPresenter extends BaseGeneratePresenter<CropVideoContact.View>
    implements CropVideoContact.Presenter {
  public CropVideoPresenter(@NonNull CropVideoContact.View view) {
    super(view);
  }

  @Override
  public void cropVideo(String videoPath, final String destPath, String outputVideoSize, int actionId) {
    showLoadingDialog();
    // Cleared before the observer is built; the observer joins mSubscriptions after VideoHelper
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

    // outputVideoSize is forwarded as a raw string; nothing here parses or checks it.
    VideoHelper.instance()
               .resizeVideo(subscriber, videoPath, destPath, outputVideoSize, actionId);
    mSubscriptions.add(subscriber);
  }
}
