/*
 * Declares the frame-strip load, which samples frameNum frames of a video between two times, and
 * view callbacks to clear old frames, add one frame, or report failure.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBasePresenter;
import com.zalletia.videoeditor.base.IBaseView;
import com.zalletia.videoeditor.entity.VideoEditInfo;

/**
 * des:抽帧率契约类
 *
 */
public interface PreviewVideoContact {
  interface Presenter extends IBasePresenter {
    void loadAllVideoPictures(String path, long startTime, long endTime, int frameNum, int width, int height);
  }

  interface View extends IBaseView<Presenter> {
    /**
     * 展示视频抽取出的一帧画面
     */
    void showVideoPictureSuccess(VideoEditInfo videoEditInfo);

    void clearAllVideoPicture();

    void showVideoPreviewFail(String errorMsg);
  }
}
