/*
 * Declares the speed-change call with separate video and audio speed factors, and a view that adds
 * nothing to the generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

/**
 * des:视频变速契约类
 *
 */
public interface ChangeSpeedVideoContact {
  interface Presenter extends IBasePresenter {
    void changeSpeedVideo(String videoPath, String destPath, float videoSpeed, float audioSpeed, int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
