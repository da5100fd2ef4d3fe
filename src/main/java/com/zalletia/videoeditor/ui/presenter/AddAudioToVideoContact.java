/*
 * Pairs the call that adds an audio track to a video, with start, duration and two flags, with a
 * view that only inherits the generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

/**
 * des:视频添加音频契约类
 *
 */
public interface AddAudioToVideoContact {
  interface Presenter extends IBasePresenter {
    void addAudioToVideo(String videoPath, String destPath, String audioPath, long audioStartTime, long audioDuration,
                         boolean withCutAudio, boolean muteOriginAudio, int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
