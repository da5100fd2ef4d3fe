/*
 * Plays an audio file through RxAudioPlayer and reports preparation, position and end to an
 * optional ProgressListener. When the player signals it is prepared, the duration goes to
 * onPrepared and a 500 ms ticker starts sending the current position. pauseAudio stops the ticker,
 * resumeAudio restarts it, and stopAudio stops both. Completion or failure stops the ticker and
 * calls onFinished, with all callbacks on the main thread.
 */
package com.zalletia.videoeditor.utils;

import android.net.Uri;
import android.util.Log;

import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 *   音频播放助手类 ,主要播放编辑视频的时候选择音乐
 */

public class AudioPlayerHelper {

    private static final String TAG = "AudioPlayerHelper";

    /**
     * Set by playAudio and cleared only by stopAudio; pause, resume and stop do nothing while it
     * is false. It stays true after a track ends by itself.
     */
    private boolean isPlayAudio ;

    // onNext --> Boolean
    // onComplete --> finish

    private final RxAudioPlayer mRxAudioPlayer;

    /**
     * Handle of the position ticker; updateAudioProgress disposes the old one before starting
     * another, so at most one runs.
     */
    private Disposable mProgressDisposable;

    /**
     * Null-checked at every use and read when callbacks fire, so it can be set or replaced during
     * playback.
     */
    private ProgressListener mProgressListener;

    public interface ProgressListener {

        void onPrepared(int duration);

        void onProgress(int progress);

        void onFinished();

    }

    public AudioPlayerHelper() {
        // getInstance returns the library's shared player rather than a new one.
        mRxAudioPlayer = RxAudioPlayer.getInstance();
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * Returns false without playing when the decoded path has no file. A true result only means
     * playback was requested. Later errors are printed and end playback as onComplete does.
     */
    public boolean playAudio(String source) {
        Log.d(TAG, "playAudio --> filePath = " + source);
        DebugFileHelper.writeLogMessageToDebugFile("playAudio --> filePath = " + source);
        // The source may be URI-encoded; decoding turns e.g. %20 into a space before the existence
        // check and the File.
        String audioPath = Uri.decode(source);
        if (!FZFileHelper.isFileExit(audioPath)) {
            return false;
        }
        Log.d(TAG, "playAudio --> 准备开始播放歌曲 = " + audioPath);
        PlayConfig config = PlayConfig.file(new File(audioPath))
                .looping(false)
                .leftVolume(1.0f)
                .rightVolume(1.0f)
                .build();
        mRxAudioPlayer.play(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.d(TAG, "playAudio --> 开始播放歌曲 = " + audioPath);
                    }

                    @Override
                    public void onNext(Boolean prepared) {
                        if (mProgressListener != null) {
                            // Read once the player reports it is prepared; MediaPlayer gives the
                            // duration in milliseconds.
                            mProgressListener.onPrepared(mRxAudioPlayer.getMediaPlayer().getDuration());
                        }
                        updateAudioProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed playback ends as a finished one does.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (mProgressDisposable != null && !mProgressDisposable.isDisposed()) {
                            mProgressDisposable.dispose();
                        }
                        if (mProgressListener != null) {
                            mProgressListener.onFinished();
                        }
                    }
                });

        // Set before the player has prepared, so early pause or resume calls rely on the
        // getMediaPlayer() null check.
        isPlayAudio = true;
        return true;
    }

    private void updateAudioProgress() {
        if (mProgressDisposable != null && !mProgressDisposable.isDisposed()) {
            mProgressDisposable.dispose();
        }
        // Delay 0, period 500 ms: ticks come 0, 500, 1000 ms after the call, each sending the
        // current position.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        mProgressDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull Long tick) {
                        // The tick value is unused; the player is checked each tick so no position
                        // is read while it is null.
                        if (mProgressListener != null && mRxAudioPlayer.getMediaPlayer() != null) {
                            mProgressListener.onProgress(mRxAudioPlayer.getMediaPlayer().getCurrentPosition());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void pauseAudio() {
        // Pausing also stops the ticker; resumeAudio starts a new one.
        if (mRxAudioPlayer != null && isPlayAudio && mRxAudioPlayer.getMediaPlayer() != null) {
            mRxAudioPlayer.pause();
            if (mProgressDisposable != null) {
                mProgressDisposable.dispose();
            }
        }
    }

    public void resumeAudio() {
        if (mRxAudioPlayer != null && isPlayAudio && mRxAudioPlayer.getMediaPlayer() != null) {
            mRxAudioPlayer.resume();
            updateAudioProgress();
        }
    }

    public void stopAudio() {
        if (mRxAudioPlayer != null && isPlayAudio) {
            if (mProgressDisposable != null) {
                mProgressDisposable.dispose();
            }
            mRxAudioPlayer.stopPlay();
            isPlayAudio = false;
        }
    }



    public boolean isPlaying() {
        // Asks the MediaPlayer directly, so pauses and natural ends show here even though
        // isPlayAudio does not change.
        return mRxAudioPlayer.getMediaPlayer() != null && mRxAudioPlayer.getMediaPlayer().isPlaying();
    }



}
