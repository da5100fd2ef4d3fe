/*
 * Forwards a cut request to VideoHelper.cutVideo and reports the outcome: the loading dialog
 * closes on either result, success opens the output via startVideoPreview, and failure shows the
 * exception message.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * des:视频截取逻辑控制类
 *
 */
public class CutVideoPresenter extends BaseGeneratePresenter<CutVideoContact.View> implements CutVideoContact.Presenter {
  public CutVideoPresenter(@NonNull CutVideoContact.View view) {
    super(view);
  }

  @Override
  public void cutVideo(String videoPath, final String destPath, long videoDuration, long startTime,
                       long cutDuration, int actionId) {
    showLoadingDialog();
    // The old contents of mSubscriptions are cleared first; this observer is added only once
    // VideoHelper holds it.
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

    // Times go in parameter order: total duration, start, then the length to cut.
    VideoHelper.instance()
               .cutVideo(subscriber, videoPath, destPath, videoDuration, startTime, cutDuration, actionId);
    mSubscriptions.add(subscriber);
  }
}
