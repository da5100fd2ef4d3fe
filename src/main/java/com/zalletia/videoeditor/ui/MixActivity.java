/*
 * Collects videos to merge into one MP4. A horizontal strip lists the picked videos followed by a
 * placeholder item whose path is "pick", and new videos are inserted just before that placeholder.
 * Videos arrive from the launching intent or from the selection screen's result, and non-MP4 files
 * are offered for conversion by the presenter into the temp folder, with the result coming back
 * through showConvertSuccess. Saving from the menu passes the picked paths and a numbered output
 * path to the presenter, and the temp folder is emptied when the screen is destroyed.
 */
package com.zalletia.videoeditor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.MixVideoAdapter;
import com.zalletia.videoeditor.adapter.OnPickVideoDeleteListener;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.ui.presenter.ComposeVideoContact;
import com.zalletia.videoeditor.ui.presenter.ComposeVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.VideoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MixActivity extends BaseToolbarPresenterSaveActivity<ComposeVideoContact.Presenter> implements ComposeVideoContact.View, OnPickVideoDeleteListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;

    private MixVideoAdapter mVideoAdapter;

    public static void startMixActivity(Context context) {
        context.startActivity(new Intent(context, MixActivity.class));
    }

    @Override
    protected ComposeVideoContact.Presenter createdPresenter() {
        return new ComposeVideoPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
        // This has to run after setUpViewComponent, because it inserts into mVideoAdapter, which
        // is created there.
        bindIntentData(getIntent());
    }

    private void setUpViewComponent() {
        mVideoAdapter = new MixVideoAdapter(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mVideoAdapter);
        // The placeholder is added once at setup, and inserts target getItemCount() - 1, which
        // keeps picked videos ahead of it.
        Video video = new Video();
        video.setPath("pick");
        mVideoAdapter.addItem(video);
    }

    @Override
    public void showGenerateSuccess(String outPutDirectory) {

    }

    @Override
    public void showGenerateCancel(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void showGenerateFail(String message) {
        FZToastHelper.showToastMessage(message);
    }

    public void selectVideo() {
        // The picked video comes back through onActivityResult under REQUEST_CODE_SELECT_VIDEO.
        SelectVideosActivity.startSelectVideosActivityForResult(this, AppArgumentContact.REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * @desc 获取合成文件列表；
     */
    private ArrayList<String> getComposeFiles() {
        ArrayList<String> composeFiles = new ArrayList<>();
        List<Video> videos = mVideoAdapter.getData();
        // When the adapter has no list, an empty one is returned, and mixVideo then shows its
        // prompt.
        if (videos != null) {
            for (Video video : videos) {
                // The placeholder is recognised by its path alone, compared without regard to
                // case.
                if (!video.getPath().equalsIgnoreCase("pick")) {
                    composeFiles.add(video.getPath());
                }
            }
        }
        return composeFiles;
    }

    @NonNull
    private String getVideoPath() {
        // Needs at least one picked video, because get(0) throws when only the placeholder is
        // listed; mixVideo checks that first. Example: stored count 3 and a file name "My Clip"
        // give "MyClip4_mix.mp4".
        int newFileNameIndex = FZSharedPreferencesHelper.getInstance().getInt("mixing_badge_count") + 1;
        String videoName = FZFileHelper.getFileName(getComposeFiles().get(0)) + newFileNameIndex;
        // The raised count is saved as soon as the name is built, whether or not composing later
        // succeeds or is cancelled.
        FZSharedPreferencesHelper.getInstance().putInt("mixing_badge_count", newFileNameIndex);
        return AppDirectoryConstant.APP_MIXING_DIRECTORY + videoName.replaceAll(" ", "") + "_mix.mp4";
    }

    public void mixVideo() {
        // getVideoPath names the result after the first picked video, so one is needed.
        ArrayList<String> composeFiles = getComposeFiles();
        if (composeFiles.isEmpty()) {
            FZToastHelper.showToastMessage("请先选择视频文件");
            return;
        }
        // getVideoPath rebuilds the file list to take the first path for the name, so both calls
        // see the same adapter contents.
        mPresenter.composeVideo(composeFiles, getVideoPath(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick adds the returned video, and an OK result from the detail screen
        // closes this screen; cancelled results are ignored.
        if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            bindIntentData(data);
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void bindIntentData(@Nullable Intent data) {
        if (data != null) {
            // Both the launching intent and the selection result are read through the same extras
            // keys.
            String path = data.getStringExtra("videoPath");
            // Started without a selected video, nothing to add
            if (path == null) {
                return;
            }
            String resolution = data.getStringExtra("resolution");
            String name = data.getStringExtra("name");
            // A missing duration extra becomes 0.
            long duration = data.getLongExtra("duration", 0);
            Video video = new Video();
            video.setPath(path);
            video.setResolution(resolution);
            video.setName(name);
            video.setDuration(duration);
            // The check is a case-sensitive suffix test, so "clip.mp4" is added directly but
            // "clip.MP4" goes to the conversion dialog.
            if (isMp4Video(path)) {
                // With one picked video and the placeholder the count is 2, so the new video goes
                // in at index 1, just before the placeholder.
                mVideoAdapter.addItem(video, mVideoAdapter.getItemCount() - 1);
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.bindViewData(path, duration);
                }
            } else {
                showCovertMp4Dialog(video);
            }
        }
    }

    private void showCovertMp4Dialog(Video video) {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_tips).setMessage(R.string.convert_dialog_message)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                            // The output path is made only when the user confirms, and the result
                            // returns through showConvertSuccess or showConvertFail.
                            mPresenter.convertMp4VideoFile(video, getConvertMp4VideoPath());
                        }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).create().show();
    }

    @NonNull
    private String getConvertMp4VideoPath() {
        // A millisecond timestamp names the file, and it sits in the temp folder, which onDestroy
        // empties, so converted copies only last while this screen is open.
        return AppDirectoryConstant.APP_TEMP_DIRECTORY + System.currentTimeMillis() + ".mp4";
    }

    private boolean isMp4Video(String path) {
        return path.endsWith(".mp4");
    }

    @Override
    public void onPickVideoDelete(int position) {
        mVideoAdapter.removeItem(position);
    }

    @Override
    public void onPickVideo() {
        selectVideo();
    }

    @Override
    public void onDetailPreview(int position) {
        // getItem may yield null, and then nothing is previewed.
        Video video = mVideoAdapter.getItem(position);
        if (video != null && mVideoPlayerView != null) {
            mVideoPlayerView.bindViewData(video.getPath(), video.getDuration());
        }
    }

    @Override
    public void onMenuSave() {
        mixVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player follows the activity's pause, resume and destroy callbacks so playback stops
        // with the screen.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onResume();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mix;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        // Converted copies made by getConvertMp4VideoPath live in this folder, so they are removed
        // when the screen goes away.
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_TEMP_DIRECTORY), false);
    }

    @Override
    public void showConvertSuccess(Video video) {
        // A converted video is inserted before the placeholder and previewed in the same way as an
        // MP4 picked directly.
        mVideoAdapter.addItem(video, mVideoAdapter.getItemCount() - 1);
        if (mVideoPlayerView != null) {
            mVideoPlayerView.bindViewData(video.getPath(), video.getDuration());
        }
    }

    @Override
    public void showConvertFail(String message) {
        FZToastHelper.showToastMessage(message);
    }
}
