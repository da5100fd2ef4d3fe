// Replacement for the RxAndroidAudio library: what RxAudioPlayer plays and how.
package com.github.piasy.rxandroidaudio;

import java.io.File;

public class PlayConfig {

    final File mFile;
    final boolean mLooping;
    final float mLeftVolume;
    final float mRightVolume;

    private PlayConfig(Builder builder) {
        mFile = builder.mFile;
        mLooping = builder.mLooping;
        mLeftVolume = builder.mLeftVolume;
        mRightVolume = builder.mRightVolume;
    }

    /**
     * This stub offers only a file source; RxAndroidAudio's PlayConfig can also be built from a
     * raw resource or a URL.
     */
    public static Builder file(File file) {
        Builder builder = new Builder();
        builder.mFile = file;
        return builder;
    }

    public static class Builder {
        private File mFile;
        private boolean mLooping;
        private float mLeftVolume = 1.0f;
        private float mRightVolume = 1.0f;

        public Builder looping(boolean looping) {
            mLooping = looping;
            return this;
        }

        public Builder leftVolume(float volume) {
            mLeftVolume = volume;
            return this;
        }

        public Builder rightVolume(float volume) {
            mRightVolume = volume;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
