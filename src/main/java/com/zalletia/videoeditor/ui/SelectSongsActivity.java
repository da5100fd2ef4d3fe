/*
 * Shows a pull-to-refresh list of songs loaded by the presenter, lets the user preview one song at
 * a time, and returns the tapped song to the caller. onCreate builds the adapter and player
 * helper, then starts the first load. mSongItemView and mPosition are shared playback state:
 * onPlay stops the previous row's view, starts the new path and tells the adapter which row is
 * playing, while the progress listener forwards duration, progress and finish to the current row
 * view. Tapping a row returns its path, duration and name as RESULT_OK extras and finishes. A
 * finished load, a failed load and pausing the screen all pause playback, and destroying the
 * screen stops it.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.SongAdapter;
import com.zalletia.videoeditor.base.BaseToolbarPresenterActivity;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.ui.presenter.SelectSongContact;
import com.zalletia.videoeditor.ui.presenter.SelectSongPresenter;
import com.zalletia.videoeditor.utils.AudioPlayerHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.List;

public class SelectSongsActivity extends BaseToolbarPresenterActivity<SelectSongContact.Presenter>
        implements SelectSongContact.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The caller gets requestCode back in its onActivityResult, with the "videoPath", "duration"
     * and "name" extras set by onItemClickListener.
     */
    public static void startSelectSongsActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectSongsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.recycler_view)
    KmRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private SongAdapter mSongAdapter;

    /**
     * Row view that last got playback. The progress listener updates only this view, so it is
     * swapped before playAudio so that callbacks reach the new row.
     */
    private SongItemView mSongItemView;
    private AudioPlayerHelper mAudioPlayerHelper;
    /**
     * Adapter position of the last row started, or -1 until the first play.
     */
    private int mPosition = -1;
    /**
     * Forwards player callbacks to the current row view. Each callback does nothing while no row
     * has played yet.
     */
    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {
            if (mSongItemView != null) {
                mSongItemView.setDurationMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mSongItemView != null) {
                mSongItemView.updateDurationDisplay(progress);
            }
        }

        @Override
        public void onFinished() {
            if (mSongItemView != null) {
                mSongItemView.onStop();
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
        // The first load is triggered by calling onRefresh directly. The spinner shown next stays
        // on until showAllSongsSuccess or showSongsFail turns it off.
        onRefresh();
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void setUpViewComponent() {
        mAudioPlayerHelper = new AudioPlayerHelper();
        mAudioPlayerHelper.setProgressListener(progressListener);
        mSongAdapter = new SongAdapter(this, onPlayAudioListener, onItemClickListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSongAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_song;
    }

    @Override
    protected SelectSongPresenter createdPresenter() {
        return new SelectSongPresenter(this);
    }


    /**
     * A null song is ignored and the screen stays open. The song's path goes under the "videoPath"
     * key, which SongPhotosActivity reads back.
     */
    private SongItemView.OnItemClickListener onItemClickListener = (song, position) -> {
        if (song != null) {
            Intent intent = new Intent();
            intent.putExtra("videoPath", song.getPath());
            intent.putExtra("duration", song.getDuration());
            intent.putExtra("name", song.getDisplayName());
            setResult(RESULT_OK, intent);
            finish();
        }
    };


    private SongItemView.OnPlayAudioListener onPlayAudioListener = new SongItemView.OnPlayAudioListener() {
        @Override
        public void onPlay(Song song, int position) {
            // The old row's view is stopped only when a different row was playing. For example,
            // with mPosition 2, tapping row 5 stops row 2, while tapping row 2 again keeps its
            // view.
            if (mPosition != -1 && mPosition != position && mSongItemView != null) {
                mSongItemView.onStop();
            }
            // If the row is off screen, the holder is null and no audio starts, but mPosition and
            // the adapter still move to the new position.
            RecyclerView.ViewHolder itemHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (itemHolder != null) {
                mSongItemView = (SongItemView) itemHolder.itemView;
                mSongItemView.updatePlayPosition(position);
                mAudioPlayerHelper.playAudio(song.getPath());
            }
            mPosition = position;
            mSongAdapter.setPlayPosition(mPosition);
        }

        @Override
        public void onPause(Song song, int position) {
            // Only the row that last played can pause playback. The adapter gets -1 so no row
            // shows as playing, but mPosition is kept, so replaying that row later does not stop
            // its view first.
            if (mPosition == position && mAudioPlayerHelper != null) {
                mSongAdapter.setPlayPosition(-1);
                mAudioPlayerHelper.pauseAudio();
            }
        }
    };

    @Override
    public void showAllSongsSuccess(List<Song> list) {
        // Playback is paused before the list changes, because the row view being updated may no
        // longer match the song.
        onPasuePlay();
        mSwipeRefreshLayout.setRefreshing(false);
        // Clearing before adding replaces the list, so repeated refreshes do not duplicate songs.
        mSongAdapter.clearItems();
        mSongAdapter.addItems(list);
    }

    @Override
    public void showSongsFail(String error) {
        onPasuePlay();
        mSwipeRefreshLayout.setRefreshing(false);
        FZToastHelper.showToastMessage(error);
    }


    /**
     * 返回键：设置取消结果
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onRefresh() {
        // Both the swipe gesture and onCreate come here. Results return through
        // showAllSongsSuccess or showSongsFail.
        mPresenter.loadAllSongs();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPasuePlay();
    }

    /**
     * Pauses the player and resets the current row's display. The null checks cover calls made
     * before setup or before any play. mPosition and mSongItemView are left as they are.
     */
    private void onPasuePlay() {
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
        if (mSongItemView != null) {
            mSongItemView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy playback is stopped, not just paused as in onPause.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
    }
}
