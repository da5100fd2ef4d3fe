// Replacement for the RxAndroidAudio library: plays a file through android.media.MediaPlayer.
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import io.reactivex.Observable;

public class RxAudioPlayer {

    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    private MediaPlayer mPlayer;

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Stops what plays now, then emits true once playback has started and completes when it has
     * played to the end (never while looping). stopPlay ends it without completing.
     */
    public Observable<Boolean> play(final PlayConfig config) {
        return Observable.create(emitter -> {
            stopPlay();
            MediaPlayer player = new MediaPlayer();
            mPlayer = player;
            player.setDataSource(config.mFile.getAbsolutePath());
            player.setLooping(config.mLooping);
            player.setVolume(config.mLeftVolume, config.mRightVolume);
            player.setOnCompletionListener(mp -> emitter.onComplete());
            player.prepare();
            player.start();
            emitter.onNext(true);
        });
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
