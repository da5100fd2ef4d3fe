/*
 * Runs the add-audio job through VideoHelper and turns its result into UI steps: the loading
 * dialog opens first and closes on either outcome, success opens the output via startVideoPreview,
 * and failure passes the exception message to showGenerateFail.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.helper.VideoHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * des:视频添加音频逻辑控制类
 *
 */
public class AddAudioToVideoPresenter extends BaseGeneratePresenter<AddAudioToVideoContact.View>
    implements AddAudioToVideoContact.Presenter {
  public AddAudioToVideoPresenter(@NonNull AddAudioToVideoContact.View view) {
    super(view);
  }

  @Override
  public void addAudioToVideo(final String videoPath, final String destPath, final String audioPath,
                              final long audioStartTime, long audioDuration, boolean withCutAudio,
                              boolean muteOriginAudio, int actionId) {
    showLoadingDialog();
    // mSubscriptions is cleared before the new observer is built, and that observer is added only
    // after VideoHelper has received it.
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
    // All arguments go to VideoHelper unchecked and unchanged.
    VideoHelper.instance().addAudioToVideo(subscriber, videoPath, destPath, audioPath, audioStartTime, audioDuration,
        withCutAudio, muteOriginAudio, actionId);
    mSubscriptions.add(subscriber);
  }
}
