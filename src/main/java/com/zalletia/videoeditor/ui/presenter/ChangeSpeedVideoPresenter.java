/*
 * Hands a speed change to VideoHelper and drives the UI from the result: loading dialog first,
 * dismissed on success or error, then either the output's preview or the error message.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * des:视频变速的逻辑处理类
 *
 */
public class ChangeSpeedVideoPresenter extends BaseGeneratePresenter<ChangeSpeedVideoContact.View>
    implements ChangeSpeedVideoContact.Presenter {
  public ChangeSpeedVideoPresenter(@NonNull ChangeSpeedVideoContact.View view) {
    super(view);
  }

  @Override
  public void changeSpeedVideo(String videoPath, final String destPath, float videoSpeed, float audioSpeed,
                               int actionId) {
    showLoadingDialog();
    // Cleared before the observer exists; the new observer is added only after VideoHelper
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
        // Success is handled here, not in onComplete, so the preview opens when the first value
        // arrives.
        dismissLoadingDialog();
        startVideoPreview(destPath);
      }
    };

    VideoHelper.instance()
               .changeSpeedVideo(subscriber, videoPath, destPath, videoSpeed, audioSpeed, actionId);
    mSubscriptions.add(subscriber);
  }
}
