/*
 * Passes a picture list and audio path to VideoHelper to build a video, with a loading dialog
 * until the result; success previews the output, failure shows the exception message.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * des:图片拼接成视频的逻辑控制类
 *
 */
public class PictureToVideoPresenter extends BaseGeneratePresenter<PictureToVideoContact.View>
    implements PictureToVideoContact.Presenter {
  public PictureToVideoPresenter(@NonNull PictureToVideoContact.View view) {
    super(view);
  }


  @Override
  public void pictureToVideo(List<String> picturePaths, String audioPath, final String destPath, int actionId) {
    showLoadingDialog();
    // Clearing comes before the observer is built, and the observer is added only once VideoHelper
    // holds it.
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

    // The picture list goes on in the order given; its size is not checked here.
    VideoHelper.instance()
               .pictureToVideo(subscriber, picturePaths, audioPath, destPath, actionId);
    mSubscriptions.add(subscriber);
  }
}
