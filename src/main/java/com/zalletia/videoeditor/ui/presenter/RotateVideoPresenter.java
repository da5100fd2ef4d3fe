/*
 * Asks VideoHelper.transposeVideo to rotate a video, with a loading dialog until the result;
 * success previews the output, failure shows the exception message through showGenerateFail.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * des:视频旋转逻辑控制类
 *
 */
public class RotateVideoPresenter extends BaseGeneratePresenter<RotateVideoContact.View>
    implements RotateVideoContact.Presenter {
  public RotateVideoPresenter(@NonNull RotateVideoContact.View view) {
    super(view);
  }

  @Override
  public void rotateVideo(String videoPath, final String destPath, int transPose, int type) {
    showLoadingDialog();
    // Cleared before the observer is built; it is added after VideoHelper receives it.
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

    // Unlike the other generate calls here, no actionId is passed; transPose and type are the
    // final arguments.
    VideoHelper.instance()
               .transposeVideo(subscriber, videoPath, destPath, transPose, type);
    mSubscriptions.add(subscriber);
  }
}
