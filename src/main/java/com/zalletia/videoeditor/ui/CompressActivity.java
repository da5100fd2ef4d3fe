package com.zalletia.videoeditor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.app.AppSpContact;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.ZipVideoContact;
import com.zalletia.videoeditor.ui.presenter.ZipVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * <p>描述：视频压缩界面</p>
 */
public class CompressActivity extends BaseToolbarPresenterSaveActivity<ZipVideoContact.Presenter> implements ZipVideoContact.View {

    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.compress_seek_bar)
    IndicatorSeekBar mCompressSeekBar;
    @BindView(R.id.tv_compress)
    TextView mTvCompress;
    @BindString(R.string.format_compress)
    String mFormatCompress;

    private String mVideoPath;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_compress;
    }

    @Override
    protected ZipVideoContact.Presenter createdPresenter() {
        return new ZipVideoPresenter(this);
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
        mVideoPlayerView.setOnSelectVideoListener(this::selectVideo);
        mCompressSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                mTvCompress.setText(String.format(mFormatCompress, seekParams.progressFloat));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        mTvCompress.setText(String.format(mFormatCompress, mCompressSeekBar.getProgressFloat()));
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
     * 视频压缩，压缩率0-100
     */
    public void compressVideo() {
        mPresenter.zipVideo(mVideoPath, getVideoPath(), mCompressSeekBar.getProgressFloat(), 1);
    }

    @NonNull
    private String getVideoPath() {
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt(AppSpContact.SP_KEY_BADGE_COUNT_COMPOSE) + 1;
        String badgeName = FZFileHelper.getFileName(mVideoPath) + badgeCount;
        FZSharedPreferencesHelper.getInstance().putInt(AppSpContact.SP_KEY_BADGE_COUNT_COMPOSE, badgeCount);
        return AppDirectoryConstant.APP_COMPOSE_DIRECTORY + (badgeName).replaceAll(" ", "") + "_compress.mp4";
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
        compressVideo();
    }
}
