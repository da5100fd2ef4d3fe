/*
 * Contract for converting a video to a GIF: a source path, a target GIF path and an int multi go
 * in, and results return through IBaseGenerateView's callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

public interface VideoToGifContact {

    interface View extends IBaseGenerateView<Presenter> {
    }

    interface Presenter extends IBasePresenter {

        void videoToGif(String originPath, String gifPath, int multi);

    }

}
