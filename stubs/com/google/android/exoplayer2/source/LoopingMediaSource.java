// Stand-in for the ExoPlayer library (renders no video): marks a source to be played in an endless loop.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource mChildSource;

    public LoopingMediaSource(MediaSource childSource) {
        mChildSource = childSource;
    }

    @Override
    public Uri getUri() {
        return mChildSource.getUri();
    }
}
