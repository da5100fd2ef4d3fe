/*
 * Loads all local songs for the song picker. loadAllSongs gets an Observable from
 * LocalVideosHelper, runs it on the io scheduler, delivers results on the Android main thread and
 * reports to the view passed to the constructor. The picture and video presenters follow the same
 * flow; this one passes no query options.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.base.BasePresenter;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.helper.LocalVideosHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectSongPresenter extends BasePresenter<SelectSongContact.View> implements SelectSongContact.Presenter {

    public SelectSongPresenter(@NonNull SelectSongContact.View view) {
        super(view);
    }

    @Override
    public void loadAllSongs() {
        // No filter or sort is passed, so LocalVideosHelper alone decides which songs are
        // returned.
        Observable<List<Song>> observable = LocalVideosHelper.instance().getLocalAllSongs();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Song>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable goes into the inherited mSubscriptions as soon as the
                        // subscription starts.
                        mSubscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(List<Song> data) {
                        // The list goes to the view as emitted; an empty list is still reported as
                        // success.
                        mView.showAllSongsSuccess(data);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        // The view receives only the message, which may be null; the trace is
                        // printed.
                        mView.showSongsFail(ex.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
