/*
 * Shows a horizontally scrolling strip of video thumbnails under a RangeSeekBar and keeps an
 * ExoPlayer looping the chosen crop window, whose length is capped at MAX_CUT_DURATION.
 * bindViewData sizes the strip, creates the seek bar, asks a PreviewVideoPresenter for thumbnails
 * and seeks to the start; if no player has been set by then, that first seek does nothing.
 * Scrolling the strip changes the time offset scrollPos, and dragging the thumbs moves the bounds
 * inside the visible window. Both paths write mLeftProgress and mRightProgress, the absolute crop
 * bounds in milliseconds. A one-second Handler poll jumps playback back to the left bound once it
 * passes the right one, while a ValueAnimator slides the position marker across the window.
 */
package com.zalletia.videoeditor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.VideoEditAdapter;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.entity.VideoEditInfo;
import com.zalletia.videoeditor.ui.presenter.PreviewVideoContact;
import com.zalletia.videoeditor.ui.presenter.PreviewVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;
import com.zalletia.videoeditor.utils.TimeUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

/**
 * 预览裁剪
 */
public class PreviewCropPlayerView extends FrameLayout implements PreviewVideoContact.View {
    private final String TAG = PreviewCropPlayerView.class.getSimpleName();
    /**
     * 最多裁剪视频时长，单位60秒
     */
    private static final long MAX_CUT_DURATION = 60000L;
    /**
     * 最小裁剪视频时长，单位3秒
     */
    private static final long MIN_CUT_DURATION = 3000L;

    /**
     * 最大张数
     */
    private static final int MAX_COUNT_RANGE = 10;

    @BindView(R.id.layout_bottom)
    FrameLayout mLayoutBottom;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.ll_seek_bar)
    LinearLayout mLlSeekBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_position)
    ImageView mIvPosition;
    private VideoEditAdapter mVideoEditAdapter;

    /**
     * Screen width minus 70dp, the pixel width of one 60-second window; it stays 0 until
     * bindViewData runs.
     */
    private int mMaxWidth;
    /**
     * Stays 0 until bindViewData sets it, so before that every scroll counts as past the slop.
     */
    private int mScaledTouchSlop;

    private RangeSeekBar mSeekBar;
    /**
     * 视频总时长
     */
    private long mVideoDuration;

    /**
     * Derived as duration / whole strip width. For example, 150000 ms over a 2500 px strip gives
     * 60 ms per pixel, which converts scroll offsets into time.
     */
    private float mAverageMsPx;//每像素代表的毫秒数
    /**
     * Derived as window width / window length in milliseconds. For example, 1000 px over 60000 ms
     * gives about 0.0167 px per ms, which places the marker inside the visible window.
     */
    private float mAveragePxMs;//每毫秒所占的px
    /**
     * Absolute crop start and end in milliseconds. They equal the seek bar values plus scrollPos.
     */
    private long mLeftProgress;
    private long mRightProgress;

    /**
     * Video time in milliseconds at the left edge of the visible window, taken from the strip's
     * scroll offset.
     */
    private long scrollPos = 0;
    private int mLastScrollX;
    private boolean isOverScaledTouchSlop;
    private String mVideoPath;

    private PreviewVideoContact.Presenter mPresenter;
    private SimpleExoPlayer mExoPlayer;
    private boolean isSeeking;
    private ValueAnimator animator;

    public PreviewCropPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewCropPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewCropPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setExoPlayer(SimpleExoPlayer exoPlayer) {
        mExoPlayer = exoPlayer;
    }

    public SimpleExoPlayer getExoPlayer() {
        return mExoPlayer;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_preview_crop_player_view, this, true);
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail item is (screen width - 70dp) / 10 wide, the same as picWidth and
        // mMaxWidth / 10, so ten thumbnails exactly fill one window.
        mVideoEditAdapter = new VideoEditAdapter(context, (FZUtils.getScreenWidth(context) - FZUtils.dip2px(context, 70)) / MAX_COUNT_RANGE);
        mRecyclerView.setAdapter(mVideoEditAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Does nothing without a player. Otherwise it seeks, resumes playback, restarts the marker
     * animation and restarts the one-second poll.
     */
    private void seekProgress(long progress) {
        if (getExoPlayer() != null) {
            getExoPlayer().seekTo(progress);
            getExoPlayer().setPlayWhenReady(true);
            onStartVideoPlay();
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d(TAG, "-------newState:>>>>>" + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动停止
                isSeeking = false;
            } else { //  滚动开始
                isSeeking = true;
                // Pauses only when the last onScrolled moved past the touch slop, so a tap that
                // barely moves the strip leaves playback running.
                if (isOverScaledTouchSlop) {
                    onVideoPause();
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSeeking = false;
            int scrollX = getScrollXDistance();
            //  每次滚动的距离
            if (Math.abs(mLastScrollX - scrollX) < mScaledTouchSlop) {
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;
            Log.d(TAG, "-------scrollX:>>>>>" + scrollX);
            //初始状态,why 因为默认 EditSpacingItemDecoration 间隔了35dp
            if (scrollX == -FZUtils.dip2px(getContext(), 35)) {
                scrollPos = 0;
            } else {
                onVideoPause();
                isSeeking = true;
                // The offset is measured from that rest position. For example, with 35dp + scrollX
                // = 500 px and 60 ms/px, scrollPos is 30000, and a 0..60000 selection becomes
                // 30000..90000.
                scrollPos = (long) (mAverageMsPx * (FZUtils.dip2px(getContext(), 35) + scrollX));
                Log.d(TAG, "-------scrollPos:>>>>>" + scrollPos);
                mLeftProgress = mSeekBar.getSelectedMinValue() + scrollPos;
                mRightProgress = mSeekBar.getSelectedMaxValue() + scrollPos;
                Log.d(TAG, "-------leftProgress:>>>>>" + mLeftProgress);
                seekProgress(mLeftProgress);
            }
            mLastScrollX = scrollX;
        }
    };

    private void onVideoPause() {
        isSeeking = false;
        if (getExoPlayer() != null && getExoPlayer().getPlayWhenReady()) {
            getExoPlayer().setPlayWhenReady(false);
        }
        if (mIvPosition.getVisibility() == VISIBLE) {
            mIvPosition.setVisibility(GONE);
        }
        mIvPosition.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Cancels any running marker animation before starting a new one, and removes a pending poll
     * before posting, so only one animation and one poll chain run at a time.
     */
    private void onStartVideoPlay() {
        mIvPosition.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        onStarAnim();
        mHandler.removeCallbacks(run);
        mHandler.post(run);
    }

    private Handler mHandler = new Handler();
    /**
     * Reschedules itself every 1000 ms until removed, so the loop back to the left bound can
     * happen up to about a second after the right bound is passed.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            onVideoProgressUpdate();
            mHandler.postDelayed(run, 1000);
        }
    };

    /**
     * Once playback reaches or passes the right bound, it jumps back to the left bound and
     * restarts the marker from the start of the window.
     */
    private void onVideoProgressUpdate() {
        long curPosition = getCurrentPosition();
        Log.d(TAG, "----onProgressUpdate-cp---->>>>>>>" + curPosition);
        if (curPosition >= mRightProgress) {
            seekProgress((int) mLeftProgress);

            mIvPosition.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            onStarAnim();
        }
    }

    /**
     * 水平滚动的距离
     */
    private int getScrollXDistance() {
        // Assumes every item has the first visible item's width. For example, position 3, width
        // 100 and left -40 give 3 * 100 + 40 = 340 px.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    /**
     * 绑定数据
     */
    public void bindViewData(String videoPath, long videoDuration) {
        mVideoPath = videoPath;
        mVideoDuration = videoDuration;

        // Must be set before initEditVideo, which divides by this width.
        mMaxWidth = FZUtils.getScreenWidth(getContext()) - FZUtils.dip2px(getContext(), 70);
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mTvStart.setText(TimeUtils.formatDuration(0L));
        mTvEnd.setText(TimeUtils.formatDuration(mVideoDuration));

        // initEditVideo resets mLeftProgress to 0 before the seek below uses it.
        initEditVideo();
        loadVideoPictures();
        seekProgress(mLeftProgress);
    }

    /**
     * 加载所有缩略图的方法
     */
    private void loadVideoPictures() {
        // 构造时通过 setPresenter 回传 presenter
        new PreviewVideoPresenter(this);
        // Same width as the adapter items, and 55dp high.
        int picWidth = (FZUtils.getScreenWidth(getContext()) - FZUtils.dip2px(getContext(), 70)) / MAX_COUNT_RANGE;
        int picHeight = FZUtils.dip2px(getContext(), 55);
        mPresenter.loadAllVideoPictures(mVideoPath, 0, mVideoDuration, MAX_COUNT_RANGE, picWidth, picHeight);
    }

    /**
     * 初始化缩略图间距与 RangeSeekBar
     */
    private void initEditVideo() {
        int thumbnailsCount;
        int rangeWidth;
        boolean isOver_60_s;
        // A video up to 60 s fits in one window of ten thumbnails. A longer one gets
        // proportionally more thumbnails: 150000 ms gives 150000 / 60000 * 10 = 25 thumbnails, and
        // a strip 25 / 10 times the window width.
        if (mVideoDuration <= MAX_CUT_DURATION) {
            isOver_60_s = false;
            thumbnailsCount = MAX_COUNT_RANGE;
            rangeWidth = mMaxWidth;
        } else {
            isOver_60_s = true;
            thumbnailsCount = (int) (mVideoDuration * 1.0f / (MAX_CUT_DURATION * 1.0f) * MAX_COUNT_RANGE);
            rangeWidth = mMaxWidth / MAX_COUNT_RANGE * thumbnailsCount;
        }
        mRecyclerView.addItemDecoration(new EditSpacingItemDecoration(FZUtils.dip2px(getContext(), 35), thumbnailsCount));

        // 最小裁剪时长 3秒...
        if (isOver_60_s) {//视频时长超过60秒，固定裁剪长度为60秒
            // The seek bar always spans a single window, at most 60000 ms, and its values are
            // relative to scrollPos.
            mSeekBar = new RangeSeekBar(getContext(), 0L, MAX_CUT_DURATION);
            mSeekBar.setSelectedMinValue(0L);
            mSeekBar.setSelectedMaxValue(MAX_CUT_DURATION);
        } else {//小于60秒，直接显示
            mSeekBar = new RangeSeekBar(getContext(), 0L, mVideoDuration);
            mSeekBar.setSelectedMinValue(0L);
            mSeekBar.setSelectedMaxValue(mVideoDuration);
        }

        mSeekBar.setMin_cut_time(MIN_CUT_DURATION);
        mSeekBar.setNotifyWhileDragging(true);
        mSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mLlSeekBar.addView(mSeekBar);

        Log.d(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);

        mAverageMsPx = mVideoDuration * 1.0f / rangeWidth * 1.0f;
        Log.d(TAG, "-------rangeWidth--->>>>" + rangeWidth);
        Log.d(TAG, "-------localMedia.getDuration()--->>>>" + mVideoDuration);
        Log.d(TAG, "-------averageMsPx--->>>>" + mAverageMsPx);

        mLeftProgress = 0;
        if (isOver_60_s) {
            mRightProgress = MAX_CUT_DURATION;
        } else {
            mRightProgress = mVideoDuration;
        }

        // Uses the full window length set just above, not the whole video.
        mAveragePxMs = (mMaxWidth * 1.0f / (mRightProgress - mLeftProgress));
        Log.d(TAG, "------averagePxMs----:>>>>>" + mAveragePxMs);
    }

    public long getLeftProgress() {
        return mLeftProgress;
    }

    public long getRightProgress() {
        return mRightProgress;
    }

    /**
     * SeekBar滑动监听
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                                RangeSeekBar.Thumb pressedThumb) {
            Log.d(TAG, "-----minValue----->>>>>>" + minValue);
            Log.d(TAG, "-----maxValue----->>>>>>" + maxValue);
            // Adding scrollPos turns window-relative values into video time. For example, with
            // scrollPos 30000, thumbs at 5000..20000 give 35000..50000.
            mLeftProgress = (minValue + scrollPos);
            mRightProgress = (maxValue + scrollPos);
            Log.d(TAG, "-----leftProgress----->>>>>>" + mLeftProgress);
            Log.d(TAG, "-----rightProgress----->>>>>>" + mRightProgress);
            mTvStart.setText(TimeUtils.formatDuration(mLeftProgress));
            mTvEnd.setText(TimeUtils.formatDuration(mRightProgress));
            switch (action) {
                // Pressing a thumb pauses playback and the marker. Releasing it plays again from
                // the new left bound.
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "-----ACTION_DOWN---->>>>>>");
                    isSeeking = false;
                    onVideoPause();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + mLeftProgress);
                    isSeeking = false;
                    seekProgress(mLeftProgress);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "-----ACTION_MOVE---->>>>>>");
                    isSeeking = true;
                    // Seek to whichever thumb is being dragged, so the frame under it is shown.
                    // Playing from the right end would loop straight back to the left one, so
                    // there the player only seeks, with the poll stopped until ACTION_UP.
                    if (pressedThumb == RangeSeekBar.Thumb.MIN) {
                        seekProgress(mLeftProgress);
                    } else if (getExoPlayer() != null) {
                        mHandler.removeCallbacks(run);
                        getExoPlayer().seekTo(mRightProgress);
                    }
                    break;

            }
        }
    };

    /**
     * 播放位置指示标记动画
     */
    private void onStarAnim() {//属性动画
        Log.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + getCurrentPosition());
        if (mIvPosition.getVisibility() == GONE) {
            mIvPosition.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();

        // Marker positions are the 35dp padding plus each bound's distance from the window's left
        // edge in pixels. For example, with left 30000, right 90000, scrollPos 30000 and about
        // 0.0167 px/ms, the marker runs from 35dp to 35dp + 1000 px.
        animator = ValueAnimator.ofInt((int) (FZUtils.dip2px(getContext(), 35) + (mLeftProgress - scrollPos) * mAveragePxMs)
                , (int) (FZUtils.dip2px(getContext(), 35) + (mRightProgress - scrollPos) * mAveragePxMs));
        // The scrollPos terms cancel, so the duration is right - left in milliseconds and the
        // marker moves at playback speed.
        animator.setDuration((mRightProgress - scrollPos) - (mLeftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            params.leftMargin = (int) animation.getAnimatedValue();
            mIvPosition.setLayoutParams(params);
        });
        animator.start();
    }

    private long getCurrentPosition() {
        if (getExoPlayer() != null) {
            return getExoPlayer().getCurrentPosition();
        }
        return 0;
    }

    public void onDestroy() {
        // Removes the pending poll together with any other queued message on this Handler.
        mHandler.removeCallbacksAndMessages(null);
        if (animator != null)
            animator.cancel();

        if (mRecyclerView != null)
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        // Clears the thumbnail folder that AppDirectoryConstant names.
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_THUMB_PICTURE_DIRECTORY), false);
    }

    @Override
    public void showVideoPictureSuccess(VideoEditInfo videoEditInfo) {
        // Appends each thumbnail as the presenter delivers it, in arrival order.
        mVideoEditAdapter.addItemVideoInfo(videoEditInfo);
    }

    @Override
    public void clearAllVideoPicture() {
        mVideoEditAdapter.clearItems();
    }

    @Override
    public void showVideoPreviewFail(String errorMessage) {
        FZToastHelper.showToastMessage(errorMessage);
    }

    @Override
    public void setPresenter(PreviewVideoContact.Presenter presenter) {
        // Called from the PreviewVideoPresenter constructor, so mPresenter is set before
        // loadVideoPictures uses it.
        this.mPresenter = presenter;
    }

}
