/*
 * Lets the user pick a video and choose a time range to keep, then asks the presenter to write
 * that range to a new file. The main player's ExoPlayer is shared with PreviewCropPlayerView,
 * whose left and right progress values mark the range. Video path and duration come from the
 * launching intent or the picker result through bindIntentData, and saving builds a numbered
 * output path in the cut directory.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.CutVideoContact;
import com.zalletia.videoeditor.ui.presenter.CutVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

/**
 * Registers itself as the select-video listener, so tapping the player opens the picker through
 * onSelectVideo.
 */
public class CutActivity extends BaseToolbarPresenterSaveActivity<CutVideoContact.Presenter> implements CutVideoContact.View, VideoPlayerView.OnSelectVideoListener {

    private String mVideoPath;
    /**
     * Total length passed to both players and to the presenter; it is 0 when the intent has no
     * "duration" extra.
     */
    private long mVideoDuration;
    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.preview_crop_player_view)
    PreviewCropPlayerView mPreviewCropPlayerView;

    public static void startCutActivity(Context activityContext) {
        Intent intent = new Intent(activityContext, CutActivity.class);
        activityContext.startActivity(intent);
    }

    @Override
    protected CutVideoContact.Presenter createdPresenter() {
        return new CutVideoPresenter(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_cut;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpViewComponent();
        bindIntentData(getIntent());
    }

    private void setUpViewComponent() {
        mVideoPlayerView.setOnSelectVideoListener(this);
        // Both views share one player instance, so the range preview controls the same playback as
        // the main view.
        mPreviewCropPlayerView.setExoPlayer(mVideoPlayerView.getExoPlayer());
    }

    @Override
    public void showGenerateSuccess(String videoPath) {

    }

    @Override
    public void showGenerateFail(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void showGenerateCancel(String message) {
        FZToastHelper.showToastMessage(message);
    }

    public void selectVideo() {
        SelectVideosActivity.startSelectVideosActivityForResult(this, AppArgumentContact.REQUEST_CODE_SELECT_VIDEO);
    }

    public void cutVideo() {
        // Sends the start and the length, not the end point; e.g. left 2000 and right 7000 give a
        // start of 2000 and a length of 5000.
        mPresenter.cutVideo(mVideoPath, getVideoPath(), mVideoDuration, mPreviewCropPlayerView.getLeftProgress(), mPreviewCropPlayerView.getRightProgress() - mPreviewCropPlayerView.getLeftProgress(), 1);
    }

    /**
     * Works like the crop screen's naming but with its own "cut_badge_count" counter, so cut and
     * crop numbers advance separately.
     */
    @NonNull
    private String getVideoPath() {
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt("cut_badge_count") + 1;
        String fileName = FZFileHelper.getFileName(mVideoPath) + (badgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("cut_badge_count", badgeCount);
        return AppDirectoryConstant.APP_CUT_DIRECTORY + fileName.replaceAll(" ", "") + "_cut.mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            bindIntentData(data);
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Both player views get the same path and duration, so the range selector matches the main
     * player.
     */
    private void bindIntentData(Intent intent) {
        if (intent != null) {
            mVideoPath = intent.getStringExtra("videoPath");
            mVideoDuration = intent.getLongExtra("duration", 0l);
            mVideoPlayerView.bindViewData(mVideoPath, mVideoDuration);
            mPreviewCropPlayerView.bindViewData(mVideoPath, mVideoDuration);
        }
    }

    @Override
    public void onSelectVideo() {
        selectVideo();
    }

    @Override
    public void onMenuSave() {
        cutVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onDestroy() {
        // Unlike CropActivity, the base teardown runs first, then the main player and the range
        // view are released.
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        if (mPreviewCropPlayerView != null) {
            mPreviewCropPlayerView.onDestroy();
        }
    }
}
