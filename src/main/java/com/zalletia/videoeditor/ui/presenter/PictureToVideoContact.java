/*
 * Declares the call that builds a video into destPath from picture paths and an audio path, with a
 * view using only generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

import java.util.List;

/**
 * des:图片拼接成视频的契约类
 *
 */
public interface PictureToVideoContact {
  interface Presenter extends IBasePresenter {
    void pictureToVideo(List<String> picturePaths, String audioPath, String destPath, int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {

  }
}
