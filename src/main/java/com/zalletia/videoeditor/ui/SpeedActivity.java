/*
 * Lets the user pick a clip, choose a speed on a seek bar and save a re-timed copy. The clip path
 * and duration arrive as Intent extras, either at launch or back from SelectVideosActivity, and go
 * to the player view. The save menu calls speedVideo, which turns the bar value into picture and
 * sound factors and hands them, with a fresh output path, to the presenter. The presenter reports
 * back through showGenerateSuccess, showGenerateFail and showGenerateCancel, and the player's
 * pause, resume and destroy follow the activity lifecycle.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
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
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.ChangeSpeedVideoContact;
import com.zalletia.videoeditor.ui.presenter.ChangeSpeedVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * <p>描述：视频变速界面</p>
 */

public class SpeedActivity extends BaseToolbarPresenterSaveActivity<ChangeSpeedVideoContact.Presenter> implements ChangeSpeedVideoContact.View {

    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.speed_seek_bar)
    IndicatorSeekBar mSpeedSeekBar;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;
    @BindString(R.string.format_speed)
    String mFormatSpeed;

    /**
     * Source clip path, set only by bindIntentData; it stays null when the screen was started
     * without a "videoPath" extra, as startSpeedActivity does.
     */
    private String mVideoPath;

    /**
     * 开启视频变速界面
     */
    public static void startSpeedActivity(Context context) {
        // No extras are sent, so bindIntentData in onCreate finds no clip and the user picks one
        // through the player view.
        context.startActivity(new Intent(context, SpeedActivity.class));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_speed;
    }

    @Override
    protected ChangeSpeedVideoContact.Presenter createdPresenter() {
        return new ChangeSpeedVideoPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners and the first label are set before bindIntentData hands the clip to the
        // player view.
        setUpViewComponent();

        bindIntentData(getIntent());
    }

    /**
     * 初始化UI组件
     */
    private void setUpViewComponent() {
        mVideoPlayerView.setOnSelectVideoListener(this::selectVideo);
        // Only onSeeking does work. The label follows the bar live, and speedVideo reads the bar
        // again at save time, so touch start and stop need nothing.
        mSpeedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                mTvSpeed.setText(String.format(mFormatSpeed,seekParams.progressFloat));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // Shows 1 through the same format string until the bar is first moved.
        mTvSpeed.setText(String.format(mFormatSpeed,1f));
    }

    @Override
    public void showGenerateSuccess(String finalFileName) {

    }

    @Override
    public void showGenerateFail(String message) {
        FZToastHelper.showToastMessage(message);
    }

    public void selectVideo() {
        SelectVideosActivity.startSelectVideosActivityForResult(this, AppArgumentContact.REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * 视频变速
     */
    public void speedVideo() {
        // Read from the bar at save time, not taken from onSeeking. For 4.0 the picture factor is
        // 0.25 and the sound factor is 2.5 - 1.5 = 1.0; for 1.0 both factors are 1.0.
        float speed = mSpeedSeekBar.getProgressFloat();
        // Two values are derived from the bar. The first, the picture's setpts factor, is the
        // inverse of the value. The second, the sound's atempo factor, equals the value up to 2.5
        // and is 5 minus the value above it. A value of 2.0 gives 0.5 and 2.0, so picture and
        // sound both last half as long.
        mPresenter.changeSpeedVideo(mVideoPath, getVideoPath(), 1f/speed, 2.5f-Math.abs(speed - 2.5f), 1);
    }

    /**
     * Reads the stored "speed_badge_count", adds 1 and saves it back before building the name, so
     * every call yields a new number. If the file name is "my clip" and the stored count is 2, the
     * result is APP_SPEED_DIRECTORY + "myclip3_speed.mp4"; replaceAll removes plain spaces only.
     */
    @NonNull
    private String getVideoPath() {
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt("speed_badge_count") + 1;
        String badgeName = FZFileHelper.getFileName(mVideoPath) + badgeCount;
        FZSharedPreferencesHelper.getInstance().putInt("speed_badge_count", badgeCount);
        return AppDirectoryConstant.APP_SPEED_DIRECTORY + (badgeName).replaceAll(" ","") + "_speed.mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_SELECT_VIDEO loads the chosen clip, and REQUEST_CODE_DETAIL closes this
        // screen. Any result other than RESULT_OK is ignored, so the current clip stays.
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
        // data is null when a started screen returns no Intent. getIntent() at launch is not null,
        // so a launch without extras sets mVideoPath to null and duration to 0.
        if (data != null) {
            mVideoPath = data.getStringExtra("videoPath");
            long duration = data.getLongExtra("duration", 0);

            // SpeedActivity_ViewBinding.unbind sets this field to null, hence the check here and
            // in the lifecycle methods below.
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
        speedVideo();
    }

    @Override
    public void showGenerateCancel(String message) {

        FZToastHelper.showToastMessage(message);
    }
}
