package com.zalletia.videoeditor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.app.AppSpContact;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.RotateVideoContact;
import com.zalletia.videoeditor.ui.presenter.RotateVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.VideoPlayerView;

/**
 * <p>描述：视频旋转界面</p>
 */
public class RotateActivity extends BaseToolbarPresenterSaveActivity<RotateVideoContact.Presenter> implements RotateVideoContact.View {

    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.rg_rotate)
    RadioGroup mRgRotate;

    private String mVideoPath;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_rotate;
    }

    @Override
    protected RotateVideoContact.Presenter createdPresenter() {
        return new RotateVideoPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoPlayerView.setOnSelectVideoListener(this::selectVideo);

        bindIntentData(getIntent());
    }

    @Override
    public void showGenerateSuccess(String finalFileName) {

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
     * 视频旋转：1 顺时针90度，2 180度，3 逆时针90度（见VideoHelper.transposeVideo）
     */
    public void rotateVideo() {
        int transpose;
        switch (mRgRotate.getCheckedRadioButtonId()) {
            case R.id.rb_rotate_180:
                transpose = 2;
                break;
            case R.id.rb_rotate_270:
                transpose = 3;
                break;
            default:
                transpose = 1;
                break;
        }
        mPresenter.rotateVideo(mVideoPath, getVideoPath(), transpose, 1);
    }

    @NonNull
    private String getVideoPath() {
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt(AppSpContact.SP_KEY_BADGE_COUNT_ROTATE) + 1;
        String badgeName = FZFileHelper.getFileName(mVideoPath) + badgeCount;
        FZSharedPreferencesHelper.getInstance().putInt(AppSpContact.SP_KEY_BADGE_COUNT_ROTATE, badgeCount);
        return AppDirectoryConstant.APP_ROTATE_DIRECTORY + (badgeName).replaceAll(" ", "") + "_rotate.mp4";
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

    private void bindIntentData(@Nullable Intent data) {
        if (data != null) {
            mVideoPath = data.getStringExtra("videoPath");
            long duration = data.getLongExtra("duration", 0);

            if (mVideoPlayerView != null) {
                mVideoPlayerView.bindViewData(mVideoPath, duration);
            }
        }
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
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
    }

    @Override
    public void onMenuSave() {
        rotateVideo();
    }
}
