/*
 * Lets the user pick a clip, preview it and save it as a GIF. The main player view and a
 * crop-preview view share one ExoPlayer, and both receive the clip path and duration from
 * bindIntentData. The save menu sends the source path and a fresh output path to the presenter. On
 * success the output opens in GifDetailActivity; when a REQUEST_CODE_DETAIL result comes back as
 * RESULT_OK, this screen closes.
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
import com.zalletia.videoeditor.ui.presenter.VideoToGifContact;
import com.zalletia.videoeditor.ui.presenter.VideoToGifPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

/**
 * <p>描述：视频转GIF界面</p>
 */

public class ToGifActivity extends BaseToolbarPresenterSaveActivity<VideoToGifContact.Presenter> implements VideoToGifContact.View, VideoPlayerView.OnSelectVideoListener {
    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.preview_crop_player_view)
    PreviewCropPlayerView mPreviewCropPlayerView;
    /**
     * Null when the screen was started through startToGifActivity, which sends no extras.
     */
    private String mVideoPath;

    /**
     * 开启视频转GIF界面
     */
    public static void startToGifActivity(Context context) {
        context.startActivity(new Intent(context, ToGifActivity.class));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_to_gif;
    }

    @Override
    protected VideoToGifContact.Presenter createdPresenter() {
        return new VideoToGifPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpViewComponent();

        bindIntentData(getIntent());
    }

    /**
     * 初始化UI组件
     */
    private void setUpViewComponent() {
        // The player view's select request reaches onSelectVideo because this activity is
        // registered as its listener.
        mVideoPlayerView.setOnSelectVideoListener(this);
        // The preview view drives the same player instance as mVideoPlayerView, and it is attached
        // here before bindIntentData gives both views the clip.
        mPreviewCropPlayerView.setExoPlayer(mVideoPlayerView.getExoPlayer());
    }

    @Override
    public void showGenerateSuccess(String finalFileName) {
        // Opens the detail screen for the generated file.
        GifDetailActivity.startGifDetailActivityForResult(this, finalFileName);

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

    /**
     * 视频转为GIF
     */
    public void videoToGif() {
        // Each call takes a new output name from getVideoPath, so saving twice passes two
        // different output paths.
        mPresenter.videoToGif(mVideoPath, getVideoPath(), 1);
    }

    @NonNull
    private String getVideoPath() {
        // Works like SpeedActivity's naming, with its own counter "gif_badge_count". If the file
        // name is "my clip" and the stored count is 4, the count becomes 5 and the path ends in
        // "myclip5_gif.gif".
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt("gif_badge_count") + 1;
        String badgeName = FZFileHelper.getFileName(mVideoPath) + badgeCount;
        FZSharedPreferencesHelper.getInstance().putInt("gif_badge_count", badgeCount);
        return AppDirectoryConstant.APP_GIF_DIRECTORY + (badgeName).replaceAll(" ","") + "_gif.gif";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked clip replaces the current one. A RESULT_OK from the detail screen's request
        // code closes this screen, and other results are ignored.
        switch (requestCode) {
            case AppArgumentContact.REQUEST_CODE_SELECT_VIDEO:
                if (resultCode == RESULT_OK) {
                    bindIntentData(data);
                }
                break;
            case AppArgumentContact.REQUEST_CODE_DETAIL:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定Intent数据
     *
     * @param data
     */
    private void bindIntentData(@Nullable Intent data) {
        // Both views get the same path and duration. At launch without extras, that is null and 0.
        if (data != null) {
            mVideoPath = data.getStringExtra("videoPath");
            long duration = data.getLongExtra("duration",0);

            mVideoPlayerView.bindViewData(mVideoPath, duration);
            mPreviewCropPlayerView.bindViewData(mVideoPath, duration);
        }
    }

    @Override
    public void onSelectVideo() {
        selectVideo();
    }

    @Override
    public void onMenuSave() {
        videoToGif();
    }

    /**
     * Only the main player view is paused and resumed; the preview uses that view's player.
     */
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
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        // The preview view is released too, although it takes no part in pause and resume.
        if (mPreviewCropPlayerView != null) {
            mPreviewCropPlayerView.onDestroy();
        }
    }
}
