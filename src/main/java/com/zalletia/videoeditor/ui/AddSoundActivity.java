/*
 * Screen that mixes a chosen audio file into a video. The video path and duration arrive as intent
 * extras and are shown in a player and in a range-preview view that share one ExoPlayer. Tapping
 * the add button or the song label opens the song picker, whose result fills in the audio path and
 * reveals the song name and mute option. Saving passes the video path, a numbered output path, the
 * audio path, the selected range, and the fade and mute choices to the presenter. The presenter
 * reports back through the View callbacks as toasts.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.AddAudioToVideoContact;
import com.zalletia.videoeditor.ui.presenter.AddAudioToVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

/**
 * 添加音乐
 */
public class AddSoundActivity extends BaseToolbarPresenterSaveActivity<AddAudioToVideoContact.Presenter> implements AddAudioToVideoContact.View {

    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.preview_crop_player_view)
    PreviewCropPlayerView mPreviewCropPlayerView;
    @BindView(R.id.v_space)
    View mVSpace;
    @BindView(R.id.cb_fade)
    CheckBox mCbFade;
    @BindView(R.id.cb_mute)
    CheckBox mCbMute;
    @BindView(R.id.btn_add)
    AppCompatImageButton mBtnAdd;
    @BindView(R.id.tv_song)
    TextView mTvSong;
    private String mSoundPath;
    private String mVideoPath;

    @Override
    protected AddAudioToVideoContact.Presenter createdPresenter() {
        return new AddAudioToVideoPresenter(this);
    }

    /**
     * Extras are stored under "videoPath" and "duration" and read back by bindIntentData; a
     * missing duration becomes 0.
     */
    public static void startAddSoundActivity(Context context, String videoPath, long duration) {
        Intent intent = new Intent(context, AddSoundActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("duration", duration);
        context.startActivity(intent);
    }

    @Override
    public void showGenerateSuccess(String message) {
    }

    @Override
    public void showGenerateFail(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void showGenerateCancel(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_sound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views drive the same ExoPlayer. This needs the bound view fields, so it runs after
        // super.onCreate.
        mPreviewCropPlayerView.setExoPlayer(mVideoPlayerView.getExoPlayer());
        bindIntentData(getIntent());
    }

    private void bindIntentData(Intent intent) {
        if (intent != null) {
            //绑定基本数据（视频路径，显示视频时长）
            mVideoPath = intent.getStringExtra("videoPath");
            long duration = intent.getLongExtra("duration", 0);
            mVideoPlayerView.bindViewData(mVideoPath, duration);
            mPreviewCropPlayerView.bindViewData(mVideoPath, duration);
        }
    }

    @OnClick({R.id.btn_add, R.id.tv_song})
    public void selectSound() {
        // Request code 1 is the one onActivityResult checks to recognise a song-picker result.
        SelectSongsActivity.startSelectSongsActivityForResult(AddSoundActivity.this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns the audio file under the "videoPath" key and its display name under
        // "name". The add button is then hidden, and the song label, spacer and mute box are
        // shown.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSoundPath = data.getStringExtra("videoPath");
                String name = data.getStringExtra("name");
                mTvSong.setText(name);

                FZUtils.setGone(mBtnAdd, true);
                FZUtils.setGone(mTvSong, false);
                FZUtils.setGone(mVSpace, false);
                FZUtils.setGone(mCbMute, false);
            }
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    public void addSoundToVideo() {
        // Saving before a song has been chosen only shows a toast, and the presenter is never
        // called.
        if (TextUtils.isEmpty(mSoundPath)) {
            FZToastHelper.showToastMessage("请先选择音乐文件");
            return;
        }

        //先调用presenter的方法
        mPresenter.addAudioToVideo(mVideoPath, getVideoPath(), mSoundPath,
                mPreviewCropPlayerView.getLeftProgress(),
                mPreviewCropPlayerView.getRightProgress() - mPreviewCropPlayerView.getLeftProgress(),
                mCbFade.isChecked(), mCbMute.isChecked(),1);
    }

    @NonNull
    private String getVideoPath() {
        // Each call adds 1 to a counter kept in shared preferences and stores it back, so repeated
        // saves get distinct names. If the stored value is 4 and the input name is "my clip", the
        // result is the add-sound directory followed by myclip5_sound.mp4, because spaces are
        // stripped after the number is appended.
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt("add_sound_badge_count") + 1;
        String fileName = FZFileHelper.getFileName(mVideoPath);
        fileName += badgeCount;
        FZSharedPreferencesHelper.getInstance().putInt("add_sound_badge_count", badgeCount);
        fileName = fileName.replaceAll(" ", "");
        return AppDirectoryConstant.APP_ADD_SOUND_DIRECTORY + fileName + "_sound.mp4";
    }

    @Override
    public void onMenuSave() {
        addSoundToVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayerView != null) {
            // Playback is paused and resumed together with the activity.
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
            // Both views are released on destroy, and each is null-checked in case binding never
            // happened.
            mVideoPlayerView.onDestroy();
        }

        if (mPreviewCropPlayerView != null) {
            mPreviewCropPlayerView.onDestroy();
        }
    }
}
