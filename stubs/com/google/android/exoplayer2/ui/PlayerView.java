// Stand-in for the ExoPlayer library's PlayerView: renders no video and has no controller. It holds a
// SurfaceView fitted to the video's aspect ratio and centred, from the size its player reports.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

public class PlayerView extends FrameLayout {

    private final SurfaceView mSurfaceView;
    private SimpleExoPlayer mPlayer;
    /** Width / height of the video; 0 while unknown. */
    private float mVideoAspect;

    private final VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            mVideoAspect = width * pixelWidthHeightRatio / height;
            requestLayout();
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (mPlayer != null) {
            mPlayer.removeVideoListener(mVideoListener);
        }
        mPlayer = player;
        if (player != null) {
            player.addVideoListener(mVideoListener);
        }
    }

    public View getVideoSurfaceView() {
        return mSurfaceView;
    }

    // There is no controller: these do nothing.
    public void showController() {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void onPause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mVideoAspect <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > height * mVideoAspect) {
            width = Math.round(height * mVideoAspect);
        } else {
            height = Math.round(width / mVideoAspect);
        }
        // FrameLayout lays the surface out centred (its gravity) at this size.
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
