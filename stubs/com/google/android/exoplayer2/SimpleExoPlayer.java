// Stand-in for the ExoPlayer library: renders no video and decodes nothing. It keeps the play state,
// a position that runs with the clock while playing, the duration and its listeners; prepare reads the
// file's size and duration with MediaMetadataRetriever and tells the listeners on the main thread.
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final List<VideoListener> mVideoListeners = new CopyOnWriteArrayList<>();
    private final List<Player.EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AnalyticsCollector mAnalyticsCollector = new AnalyticsCollector();

    private boolean mPlayWhenReady;
    private boolean mPrepared;
    private boolean mLooping;
    private long mDurationMs;
    /** Position at mAnchorTime; while playing the position runs on from there. */
    private long mAnchorPositionMs;
    private long mAnchorTime;

    SimpleExoPlayer() {
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        mVideoListeners.remove(listener);
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        mListeners.remove(listener);
    }

    public AnalyticsCollector getAnalyticsCollector() {
        return mAnalyticsCollector;
    }

    public void prepare(MediaSource mediaSource) {
        mHandler.removeCallbacksAndMessages(null);
        mLooping = mediaSource instanceof LoopingMediaSource;
        mPrepared = false;
        mDurationMs = 0;
        anchor(0);
        int width;
        int height;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(mediaSource.getUri().getPath());
            mDurationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // The rotation is applied, so the size is the one shown on screen.
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
        } catch (Exception e) {
            final ExoPlaybackException error = new ExoPlaybackException(e);
            mHandler.post(() -> {
                for (Player.EventListener listener : mListeners) {
                    listener.onPlayerError(error);
                }
            });
            return;
        }
        final int videoWidth = width;
        final int videoHeight = height;
        // Posted twice: like a decoder's first frame, the size comes after the layout pass the
        // screen has already asked for.
        mHandler.post(() -> mHandler.post(() -> {
            // A seek made before this keeps its position.
            anchor(mAnchorPositionMs);
            mPrepared = true;
            if (videoWidth > 0 && videoHeight > 0) {
                for (VideoListener listener : mVideoListeners) {
                    listener.onVideoSizeChanged(videoWidth, videoHeight, 0, 1f);
                }
                for (VideoListener listener : mVideoListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
            // Only STATE_READY is ever reported here, whereas ExoPlayer reports STATE_BUFFERING
            // first after prepare.
            notifyStateChanged();
        }));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        anchor(getCurrentPosition());
        mPlayWhenReady = playWhenReady;
        if (mPrepared) {
            notifyStateChanged();
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public void seekTo(long positionMs) {
        // Seeking only moves the anchor and fires no event, whereas ExoPlayer reports the seek to
        // its listeners.
        anchor(positionMs);
    }

    public long getCurrentPosition() {
        long position = mAnchorPositionMs;
        if (mPrepared && mPlayWhenReady) {
            position += SystemClock.uptimeMillis() - mAnchorTime;
        }
        // Past the duration this stub just holds at the end and never reports STATE_ENDED, unlike
        // ExoPlayer for a non-looping source. A looping source wraps instead: 5200 ms into a 2000
        // ms clip reads as 1200 ms.
        if (mDurationMs > 0 && position > mDurationMs) {
            position = mLooping ? position % mDurationMs : mDurationMs;
        }
        return position;
    }

    public void release() {
        anchor(getCurrentPosition());
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        mVideoListeners.clear();
        mListeners.clear();
    }

    private void anchor(long positionMs) {
        mAnchorPositionMs = positionMs;
        mAnchorTime = SystemClock.uptimeMillis();
    }

    private void notifyStateChanged() {
        for (Player.EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, STATE_READY);
        }
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }

    /** Collects no analytics. */
    public static final class AnalyticsCollector {

        public void resetForNewMediaSource() {
        }
    }
}
