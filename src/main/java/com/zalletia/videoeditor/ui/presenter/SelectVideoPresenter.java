/*
 * Loads local videos in a caller-chosen order for the video picker. loadAllVideos passes sortType
 * to LocalVideosHelper, subscribes on the io scheduler, observes on the main thread and reports
 * the list or the error message to the view. The subscription is stored in the inherited
 * mSubscriptions.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.base.BasePresenter;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.helper.LocalVideosHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectVideoPresenter extends BasePresenter<SelectVideoContact.View>
                                  implements SelectVideoContact.Presenter {

    public SelectVideoPresenter(@NonNull SelectVideoContact.View view) {
        super(view);
    }


    @Override
    public void loadAllVideos(int sortType) {
        // sortType is forwarded unchanged and not checked here; its allowed values are whatever
        // getLocalAllVideos accepts.
        Observable<List<Video>> observable = LocalVideosHelper.instance().getLocalAllVideos(sortType);
        // subscribeOn runs the query off the main thread, and observeOn moves every callback to
        // the main thread so the view can update widgets directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Video>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Storing the disposable keeps this subscription in the presenter's
                        // mSubscriptions.
                        mSubscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(List<Video> data) {
                        mView.showAllVideosSuccess(data);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        // Only the message reaches the view, and it can be null; the full trace is
                        // printed.
                        mView.showVideosFail(ex.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
