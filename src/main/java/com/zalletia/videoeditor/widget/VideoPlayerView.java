/*
 * Wraps an ExoPlayer PlayerView that plays one local video file, looping or not, and reports where
 * the video sits inside the view. initView builds the track selector and player once. bindViewData
 * attaches the player, keeps the controller showing, registers both listeners and prepares a file
 * source, after which playback starts as soon as the player is ready. The video listener turns
 * size changes and the first rendered frame into left and top offsets for OnVideoPreviewListener.
 * onPause and onResume toggle playWhenReady, and onDestroy releases the player, which initView
 * alone creates.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.utils.FZUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.File;

public class VideoPlayerView extends FrameLayout {

    private static final String TAG = "VideoPlayerView";

    @BindView(R.id.player_view)
    PlayerView                               mPlayerView;
    @BindView(R.id.iv_preview)
    AppCompatImageView                       mIvPreview;
    /**
     * Created once in initView and used by every later method; onDestroy releases it but leaves
     * the field pointing at it.
     */
    private   SimpleExoPlayer                mExoPlayer;
    private   DefaultTrackSelector           mTrackSelector;
    /**
     * Defaults to true and only takes effect if set before bindViewData, which reads it when
     * choosing the source.
     */
    private   boolean                        isLoop = true;
    /**
     * Kept so onDestroy can release the file source; when looping, the wrapping source is not
     * stored.
     */
    private   ExtractorMediaSource           mMediaSource;
    private   OnSelectVideoListener          mOnSelectVideoListener;
    private   OnVideoPreviewListener         mOnVideoPreviewListener;

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_videoplayer_view, this, true);
        ButterKnife.bind(this, view);
        // The player is built here, before any media is bound, so getExoPlayer returns a usable
        // instance right after construction.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection
                .Factory(bandwidthMeter);

        mTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), mTrackSelector);
        // 点击播放器重新选择视频
        mPlayerView.setOnClickListener(v -> {
            // The listener is read at click time, so it may be set after construction; with none
            // set the click does nothing.
            if (mOnSelectVideoListener != null) {
                mOnSelectVideoListener.onSelectVideo();
            }
        });
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    public void setOnVideoPreviewListener(OnVideoPreviewListener onVideoPreviewListener) {
        mOnVideoPreviewListener = onVideoPreviewListener;
    }

    public SimpleExoPlayer getExoPlayer() {
        return mExoPlayer;
    }

    public void setOnSelectVideoListener(OnSelectVideoListener onSelectVideoListener) {
        mOnSelectVideoListener = onSelectVideoListener;
    }

    public void bindViewData(String videoPath, long videoDuration) {
        // Binds the player to the view and starts preparing the file at videoPath; because
        // playWhenReady is set true first, playback begins once enough is buffered.
        mPlayerView.setPlayer(mExoPlayer);
        mPlayerView.showController();
        // A timeout of 0 together with hide-on-touch off keeps the controller on screen until code
        // hides it.
        mPlayerView.setControllerShowTimeoutMs(0);
        mPlayerView.setControllerHideOnTouch(false);
        mPlayerView.setControllerAutoShow(true);
        mExoPlayer.addVideoListener(mVideoListener);
        mExoPlayer.addListener(mEventListener);
        mExoPlayer.setPlayWhenReady(true);
        // videoPath must be a filesystem path: it is wrapped with Uri.fromFile and read through a
        // file data source.
        mMediaSource = new ExtractorMediaSource.Factory(new
                FileDataSourceFactory()).createMediaSource(Uri.fromFile(new File(videoPath)));
        //是否循环播放
        if (isLoop) {
            //无限循环
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mMediaSource);
            // LoopingMediaSource built without a count repeats the source indefinitely, so the
            // player does not reach its ended state.
            mExoPlayer.prepare(loopingMediaSource);
        }
        else {
            mExoPlayer.prepare(mMediaSource);
        }

    }

    private VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Log.d(TAG, "onVideoSizeChanged --> width " + width + " " + "height = " + height
                    + " unappliedRotationDegrees " + unappliedRotationDegrees + "  pixelWidthHeightRatio = " + pixelWidthHeightRatio);
            //视频播放区域
            int playerWidth = getPlayerView().getWidth();
            int playerHeight = getPlayerView().getHeight();
            int w = getPlayerView().getVideoSurfaceView().getWidth();
            int h = getPlayerView().getVideoSurfaceView().getHeight();
            Log.d(TAG, "onVideoSizeChanged --> width1 " + w + " " + "height1 = " + h);
            // width and height are the decoded video size, not the surface size, so the offsets
            // centre the raw frame in the player. For example, a 1080x1920 view and a 720x1280
            // video give ml = 180 and mt = 320; a video larger than the view gives negative
            // offsets.
            int mt = (playerHeight - height) / 2;
            int ml = (playerWidth - width) / 2;
            Log.d(TAG, "onVideoSizeChanged --> width " + width + " " + "height = " + height + " pWidth " + playerWidth + " pHeight = " + playerHeight);
            if (mOnVideoPreviewListener != null) {
                mOnVideoPreviewListener.onVideoPreviewSize(width, height, ml, mt);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            FZUtils.setGone(mIvPreview, true);
            int w = getPlayerView().getVideoSurfaceView().getWidth();
            int h = getPlayerView().getVideoSurfaceView().getHeight();
            int playerWidth = getPlayerView().getWidth();
            int playerHeight = getPlayerView().getHeight();
            // Here the offsets use the surface view's measured size instead of the video size; for
            // example, a 1080x1920 player with a 1080x608 surface gives ml = 0 and mt = 656.
            int mt = (playerHeight - h) / 2;
            int ml = (playerWidth - w) / 2;
            Log.d(TAG, "onRenderedFirstFrame --> width " + w + " " + "height = " + h + " pWidth " + playerWidth + " pHeight = " + playerHeight);
            if (mOnVideoPreviewListener != null) {
                mOnVideoPreviewListener.onRenderedFirstFrame(w, h, ml, mt);
            }
        }
    };

    private Player.EventListener mEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The error is only printed; the player goes idle, and nothing here tells the owner.
            if (error != null) {
                error.printStackTrace();
            }
        }
    };

    public void onPause() {
        if (mPlayerView != null) {
            // Clearing playWhenReady pauses without dropping position or buffered media, so
            // onResume continues from the same point.
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    public void onResume() {
        if (mPlayerView != null) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }


    public void onDestroy() {
        Log.d(TAG, "onDestroy --> ");
        // Order matters: the view is paused, then the player is stopped and detached from both
        // listeners before release. After that the file source is released and the view is unbound
        // from the player.
        if (mPlayerView != null) {
            mPlayerView.onPause();
            if (mExoPlayer != null) {
                mExoPlayer.setPlayWhenReady(false);
                mExoPlayer.getAnalyticsCollector().resetForNewMediaSource();
                mExoPlayer.removeListener(mEventListener);
                mExoPlayer.removeVideoListener(mVideoListener);
                mExoPlayer.release();
            }
            if (mMediaSource != null) {
                mMediaSource.releaseSourceInternal();
                mMediaSource = null;
            }
            mTrackSelector = null;
            mPlayerView.setPlayer(null);
        }
    }

    public interface OnSelectVideoListener {
        void onSelectVideo();
    }

    private void updatePlayStatus(boolean visible) {
    }

    public interface OnVideoPreviewListener {
        void onRenderedFirstFrame(int width, int height, int ml, int mt);

        void onVideoPreviewSize(int width, int height, int ml, int mt);
    }
}
