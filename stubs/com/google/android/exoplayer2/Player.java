// Stand-in for the ExoPlayer library (renders no video): the player's state constant and event listener.
package com.google.android.exoplayer2;

public interface Player {

    /** The source is prepared and the player can play from its position. */
    int STATE_READY = 3;

    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
