package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

/**
 * des:视频截取契约类
 *
 */
public interface CutVideoContact {
  interface Presenter extends IBasePresenter {
    /**
     * The video's duration, the start time and the cut's duration pass to VideoHelper.cutVideo
     * unchanged.
     */
    void cutVideo(String videoPath, String destPath, long videoDuration, long startTime, long cutDuration,
                  int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
