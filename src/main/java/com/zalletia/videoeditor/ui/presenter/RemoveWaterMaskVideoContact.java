/*
 * Declares the watermark-removal call, whose cropParam string the presenter forwards unchanged,
 * and a view with only the generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

/**
 * des:去除水印契约类
 *
 */
public interface RemoveWaterMaskVideoContact {
  interface Presenter extends IBasePresenter {
    void removeWaterMaskVideo(String videoPath, String destPath, String cropParam, int actionId);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
