// Stand-in for the ExoPlayer library (renders no video): the error told to Player.EventListener.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
