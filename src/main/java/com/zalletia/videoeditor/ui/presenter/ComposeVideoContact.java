/*
 * Declares calls for joining several video paths into one file and converting one Video to MP4,
 * plus view callbacks for the conversion's result; join results use the generate callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;
import com.zalletia.videoeditor.entity.Video;

import java.util.List;

/**
 * des:视频拼接契约类
 *
 */
public interface ComposeVideoContact {
  interface Presenter extends IBasePresenter {
    void composeVideo(List<String> videoPaths, String destPath, int actionId);

    void convertMp4VideoFile(Video video, String newPath);
  }

  interface View extends IBaseGenerateView<Presenter> {

    void showConvertSuccess(Video video);

    void showConvertFail(String errorMsg);
  }
}
