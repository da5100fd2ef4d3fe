/*
 * Contract for the zip-video screen: the presenter takes a source path, an output path, a float
 * compression and an int rate. The view has only the generate callbacks from IBaseGenerateView.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

public interface ZipVideoContact {

    interface View extends IBaseGenerateView<Presenter> {
    }

    interface Presenter extends IBasePresenter {

        /**
         * compression and rate are forwarded unchanged to VideoHelper.zipVideo.
         */
        void zipVideo(String originPath, String videoPath, float compression, int rate);
        
    }

}
