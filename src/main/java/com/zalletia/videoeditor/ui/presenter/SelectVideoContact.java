/*
 * Contract for the video picker: the presenter loads videos with an int sortType, and the view
 * receives either the video list or a failure message.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBasePresenter;
import com.zalletia.videoeditor.base.IBaseView;
import com.zalletia.videoeditor.entity.Video;

import java.util.List;

public interface SelectVideoContact {

    interface View extends IBaseView<Presenter> {

        void showAllVideosSuccess(List<Video> videos);

        void showVideosFail(String message);

    }

    interface Presenter extends IBasePresenter {

        void loadAllVideos(int sortType);

    }
}
