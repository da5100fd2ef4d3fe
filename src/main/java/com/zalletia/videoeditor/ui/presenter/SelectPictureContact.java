/*
 * Declares a picture-list load taking isGif and isStick, with view callbacks for the loaded
 * Picture list or a failure message; the view extends IBaseView, not the generate view.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBasePresenter;
import com.zalletia.videoeditor.base.IBaseView;
import com.zalletia.videoeditor.entity.Picture;

import java.util.List;

/**
 * des:选择图片契约类
 *
 */
public interface SelectPictureContact {
  interface Presenter extends IBasePresenter {
    void loadAllPictures(boolean isGif, boolean isStick);
  }

  interface View extends IBaseView<Presenter> {
    /**
     * 展示所有的画面
     */
    void showAllPicturesSuccess(List<Picture> pictures);
    void showPicturesFail(String failMsg);
  }
}
