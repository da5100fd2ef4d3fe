/*
 * Declares the resize call, whose outputVideoSize string the presenter forwards unchanged, and a
 * view with only the generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

/**
 * des:视频大小契约类
 *
 */
public interface CropVideoContact {
  interface Presenter extends IBasePresenter {
    void cropVideo(String videoPath, String destPath, String outputVideoSize, int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
