/*
 * Contract between the song picker view and its presenter: loadAllSongs takes no arguments, and
 * the view receives either the song list or a failure message.
 */
package com.zalletia.videoeditor.ui.presenter;

import com.zalletia.videoeditor.base.IBasePresenter;
import com.zalletia.videoeditor.base.IBaseView;
import com.zalletia.videoeditor.entity.Song;

import java.util.List;

public interface SelectSongContact {

    interface View extends IBaseView<Presenter> {

        void showAllSongsSuccess(List<Song> songs);

        void showSongsFail(String message);

    }

    interface Presenter extends IBasePresenter {

        void loadAllSongs();

    }

}
