/*
 * Declares the rotate call, whose transPose and type ints the presenter forwards as given, and a
 * view with only generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

/**
 * des:视频旋转契约类
 *
 */
public interface RotateVideoContact {
  interface Presenter extends IBasePresenter {
    void rotateVideo(String videoPath, String destPath, int transPose, int type);
  }

  interface View extends IBaseGenerateView<Presenter> {
  }
}
