/*
 * Loads the device's pictures for a picker screen: loadAllPictures gets an Observable list from
 * LocalVideosHelper, subscribes to it and hands either the list or the error message to the view
 * given to the constructor. The subscription is kept in mSubscriptions, inherited from
 * BasePresenter.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.videoeditor.base.BasePresenter;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.helper.LocalVideosHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectPicturePresenter extends BasePresenter<SelectPictureContact.View> 
					implements SelectPictureContact.Presenter  {

    public SelectPicturePresenter(@NonNull SelectPictureContact.View view) {
        super(view);
    }

    /**
     * Runs the query on the io scheduler, and the view is always called on the main thread. isGif
     * and isStick go unchanged to getLocalAllPictures.
     */
    @Override
    public void loadAllPictures(boolean isGif, boolean isStick) {
        Observable<List<Picture>> observable = LocalVideosHelper.instance().getLocalAllPictures(isGif, isStick);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Picture>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registers the subscription as soon as it starts, so it is held in
                        // mSubscriptions before any result arrives.
                        mSubscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(List<Picture> data) {
                        // Each emitted list is passed on whole; an empty list still counts as
                        // success.
                        mView.showAllPicturesSuccess(data);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        // The view gets only the message, which is null for exceptions created
                        // without one; the stack trace goes to standard error.
                        mView.showPicturesFail(ex.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
