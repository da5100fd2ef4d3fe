/*
 * A list row for one Song. It inflates item_song and shows the title, a zero start time, the total
 * duration and a disabled seek bar. Taps on the add button and the play/pause icon go to the
 * listeners the owner sets. bind stores the song and its adapter position, and every later
 * callback passes both back, so bind must run first for those callbacks to carry real data. Play
 * state lives only in isPlaying and the icon image. The owner drives the row from outside through
 * updatePlayPosition, updateDurationDisplay, setDurationMax and onStop.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.utils.TimeUtils;

/**
 * 音频item
 */
public class SongItemView extends FrameLayout implements IAdapterView<Song> {

    @BindView(R.id.tv_title)
    TextView       mTvTitle;
    @BindView(R.id.iv_icon)
    AppCompatImageView mIvIcon;
    @BindView(R.id.tv_start_time)
    AppCompatTextView  mTvStartTime;
    @BindView(R.id.progress_horizontal)
    AppCompatSeekBar  mProgressHorizontal;
    @BindView(R.id.tv_end_time)
    AppCompatTextView  mTvEndTime;

    private OnItemClickListener mOnItemClickListener;

    protected Song mSong;
    /** 代表什么都不是 */
    protected int   mItemPosition    = -1;
    /**
     * True while this row shows the pause icon; togglePlayStatus reads it to decide whether a tap
     * pauses or plays.
     */
    private   boolean     isPlaying;
    protected OnPlayAudioListener mOnPlayAudioListener;


    public SongItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public SongItemView(@NonNull Context context) {
        this(context, null);
    }

    public SongItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song, this, true);
        ButterKnife.bind(this, view);
        // The seek bar only displays progress pushed in through updateDurationDisplay, and
        // disabling it keeps the user from dragging it.
        mProgressHorizontal.setEnabled(false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnPlayAudioListener(OnPlayAudioListener mOnPlayAudioListener) {
        this.mOnPlayAudioListener = mOnPlayAudioListener;
    }

    @Override
    public void bind(Song song, int position) {
        mItemPosition = position;
        mSong = song;
        // A null song still overwrites mSong and the position, but the old texts and progress stay
        // on screen; togglePlayStatus then ignores taps because mSong is null.
        if (song != null) {
            mTvTitle.setText(song.getDisplayName());
            mTvStartTime.setText(TimeUtils.formatDuration(0L));
            mTvEndTime.setText(TimeUtils.formatDuration(song.getDuration()));
            mProgressHorizontal.setProgress(0);
            // The max is the song duration, so values later passed to updateDurationDisplay are
            // read in the same unit as getDuration.
            mProgressHorizontal.setMax(song.getDuration());
        }
    }

    @OnClick(R.id.tv_add)
    public void onAddSong() {
        // With no listener set, the add tap does nothing; otherwise the bound song and position
        // are forwarded as they are.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mSong, mItemPosition);
        }
    }

    /**
     * 更新播放状态
     *
     * @param position
     */
    public void updatePlayPosition(int position) {
        // Called with the playing row's position, for example 3: the row bound at 3 shows pause
        // and every other row shows play. A negative position such as -1 sets all rows to play,
        // including an unbound row whose mItemPosition is still -1. No listener is called here.
        if (mItemPosition == position && position >= 0) {
            isPlaying = true;
            mIvIcon.setImageResource(R.mipmap.ic_item_pause);
        }
        else {
            isPlaying = false;
            mIvIcon.setImageResource(R.mipmap.ic_item_play);
        }
    }

    @OnClick(R.id.iv_icon)
    public void togglePlayStatus() {
        // With no bound song the tap is ignored; otherwise the icon and isPlaying flip before the
        // listener hears of it, so the icon does not wait for playback to start.
        if (mSong != null) {
            if (isPlaying) {
                onPause();
            }
            else {
                onPlay();
            }
        }
    }

    private void onPlay() {
        isPlaying = true;
        mIvIcon.setImageResource(R.mipmap.ic_item_pause);
        if (mOnPlayAudioListener != null) {
            mOnPlayAudioListener.onPlay(mSong, mItemPosition);
        }
    }

    private void onPause() {
        isPlaying = false;
        mIvIcon.setImageResource(R.mipmap.ic_item_play);
        if (mOnPlayAudioListener != null) {
            mOnPlayAudioListener.onPause(mSong, mItemPosition);
        }
    }

    /**
     * Resets this row to a stopped display without calling the listener, unlike onPause; the bar's
     * max is kept.
     */
    public void onStop() {
        isPlaying = false;
        mIvIcon.setImageResource(R.mipmap.ic_item_play);
        mProgressHorizontal.setProgress(0);
        mTvStartTime.setText(TimeUtils.formatDuration(0L));
    }

    public void updateDurationDisplay(int progress) {
        // The same value feeds both the start-time text and the bar; a value above the current max
        // is clamped by the seek bar but still shown as text.
        mTvStartTime.setText(TimeUtils.formatDuration(progress));
        mProgressHorizontal.setProgress(progress);
    }

    public void setDurationMax(int max) {
        // Replaces the max that bind took from the song duration, so later progress values are
        // measured against this new max.
        mProgressHorizontal.setMax(max);
    }

    public interface OnItemClickListener {

        void onItemClick(Song song, int position);
    }

    public interface OnPlayAudioListener {
        void onPlay(Song song, int position);

        void onPause(Song song, int position);
    }

}
