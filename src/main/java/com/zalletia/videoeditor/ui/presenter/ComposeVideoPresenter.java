/*
 * Runs two VideoHelper jobs with the same loading-dialog pattern: composeVideo joins paths and
 * opens the preview on success, while convertMp4VideoFile converts one Video and returns it to the
 * view with its new path.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * des:视频拼接的逻辑控制类
 *
 */
public class ComposeVideoPresenter extends BaseGeneratePresenter<ComposeVideoContact.View>
    implements ComposeVideoContact.Presenter {
  public ComposeVideoPresenter(@NonNull ComposeVideoContact.View view) {
    super(view);
  }

  @Override
  public void composeVideo(List<String> videoPaths, final String destPath, int actionId) {
    showLoadingDialog();
    // Both methods clear mSubscriptions before building the observer and add it after VideoHelper
    // has it.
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

    VideoHelper.instance()
               .composeVideo(subscriber, videoPaths, destPath, actionId);
    mSubscriptions.add(subscriber);
  }

  @Override
  public void convertMp4VideoFile(Video video, final String newPath) {
    showLoadingDialog();
    mSubscriptions.clear();
    DisposableObserver<Boolean> subscriber = new DisposableObserver<Boolean>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        dismissLoadingDialog();
        // Conversion failures go to showConvertFail, keeping them apart from join failures.
        mView.showConvertFail(e.getMessage());
      }

      @Override
      public void onNext(Boolean aBoolean) {
        dismissLoadingDialog();
        // The caller's Video is changed in place, only on success, and the same object goes back
        // to the view.
        video.setPath(newPath);
        mView.showConvertSuccess(video);
      }
    };

    // The source path is read now, before any callback can change it.
    VideoHelper.instance()
               .convertMp4VideoFile(subscriber, video.getPath(), newPath);
    mSubscriptions.add(subscriber);
  }
}
