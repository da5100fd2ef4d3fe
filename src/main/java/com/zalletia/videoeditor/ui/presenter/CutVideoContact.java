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
     * The start time and both durations pass to VideoHelper.cutVideo unchanged.
     */
    void cutVideo(String videoPath, String destPath, long startTimeMs, long originDuration, long outPutDuration,
                  int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
