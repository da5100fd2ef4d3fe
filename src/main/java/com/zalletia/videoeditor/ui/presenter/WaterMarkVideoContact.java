/*
 * Contract for the watermark screen: one presenter call takes the source, output and watermark
 * paths, scale and overlay strings, a time range and an actionId. Results use the generate-view
 * callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.base.IBasePresenter;

public interface WaterMarkVideoContact {

    interface View extends IBaseGenerateView<Presenter> {
    }

    interface Presenter extends IBasePresenter {

        void addWaterMarkVideo(String originPath, String videoPath, String waterMarkPath,
                               String scale, String overlay, float startTime, float endTime, int actionId);

    }

}
