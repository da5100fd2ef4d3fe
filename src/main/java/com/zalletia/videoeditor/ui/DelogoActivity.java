/*
 * Lets the user pick a video, mark a rectangle over it with a crop view, and send that region,
 * converted to video pixels, to a presenter that removes the watermark there. The video's path,
 * resolution text and duration come in an intent. The first one is the launching intent, and later
 * ones are each OK result from the video picker; all of them feed the player view. When the player
 * reports its preview size, the crop view is shown and sized. On save, delogoVideo reads the
 * player surface and the crop rectangle, scales them, and passes a region string and a fresh
 * output path to the presenter.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.RemoveWaterMaskVideoContact;
import com.zalletia.videoeditor.ui.presenter.RemoveWaterMaskVideoPresenter;
import com.zalletia.videoeditor.utils.DebugFileHelper;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;
import com.zalletia.videoeditor.widget.CropView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

/**
 * 去除视频中选定区域的水印
 */
public class DelogoActivity extends BaseToolbarPresenterSaveActivity<RemoveWaterMaskVideoContact.Presenter>
        implements RemoveWaterMaskVideoContact.View, VideoPlayerView.OnVideoPreviewListener {
    private static final String TAG = DelogoActivity.class.getSimpleName();

    @BindView(R.id.video_player_view) VideoPlayerView mVideoPlayerView;
    @BindView(R.id.clip_view) CropView mClipView;

    private String mVideoPath;
    private String mVideoResolution;
    private float mVideoScale = 1.0f;

    private int mVideoLeft = 0;
    private int mVideoTop = 0;

    /**
     * Adds no extras, so bindIntentData in onCreate sets the path and resolution to null until a
     * video comes back from the picker.
     */
    public static void startDelogoActivity(Context context) {
        Intent intent = new Intent(context, DelogoActivity.class);
        context.startActivity(intent);
    }

    @Override protected int getLayoutResourceId() {
        return R.layout.activity_delogo;
    }

    /**
     * 构建Presenter
     *
     * @return Presenter
     */
    @Override protected RemoveWaterMaskVideoContact.Presenter createdPresenter() {
        return new RemoveWaterMaskVideoPresenter(this);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before the intent is bound because bindIntentData passes the video
        // straight to the player view.
        setUpViewComponent();
        bindIntentData(getIntent());
    }

    private void setUpViewComponent() {
        // The player's select-video callback opens the picker. Its preview callbacks arrive at
        // onVideoPreviewSize and onRenderedFirstFrame.
        mVideoPlayerView.setOnSelectVideoListener(this::selectVideo);
        mVideoPlayerView.setOnVideoPreviewListener(this);
        mVideoPlayerView.setLoop(true);
    }

    @Override public void showGenerateSuccess(String message) {
    }

    @Override public void showGenerateCancel(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override public void showGenerateFail(String message) {
        FZToastHelper.showToastMessage(message);
    }

    public void selectVideo() {
        SelectVideosActivity.startSelectVideosActivityForResult(this, AppArgumentContact.REQUEST_CODE_SELECT_VIDEO);
    }

    public void delogoVideo() {
        Log.d(TAG, "delogoVideo --> mVideoResolution = " + mVideoResolution);
        // 1. 获取视频画面的宽度和高度
        int width = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getWidth();
        int height = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getHeight();
        // 2. 获取视频画面在播放器中的top和left
        int top = mVideoPlayerView.getPlayerView().getHeight() - height;
        top /= 2;
        int left = mVideoPlayerView.getPlayerView().getWidth() - width;
        left /= 2;
        Log.d(TAG, "delogoVideo --> width " + width + " height = " + height + " top = " + top + " left = " + left);
        // 3. 获取视频分辨率
        String[] resolution = mVideoResolution.split("X");
        int vW = Integer.valueOf(resolution[0]);
        int vH = Integer.valueOf(resolution[1]);
        // When the width ratio beats the height ratio by more than 0.1, the two numbers are
        // treated as swapped. For example, a 1920X1080 string against a 540x960 surface gives 3.56
        // versus 1.13, so vW becomes 1080 and vH 1920.
        if ((vW * 1.0f / width) - (vH * 1.0f / height) > 0.1) {
            // 按w计算，出现bug，此时按h计算
            vW = Integer.valueOf(resolution[1]);
            vH = Integer.valueOf(resolution[0]);
        }
        Log.d(TAG, "delogoVideo --> width = " + width + " height = " + height);
        Log.d(TAG, "delogoVideo --> resolution vW = " + vW + " vH = " + vH);
        DebugFileHelper.writeLogMessageToDebugFile("delogoVideo --> width = " + width + " height = " + height);
        float sW = vW * 1.0f / width;
        float sH = vH * 1.0f / height;
        Log.d(TAG, "delogoVideo --> sW = " + sW + " sH = " + sH);
        DebugFileHelper.writeLogMessageToDebugFile("delogoVideo --> sW = " + sW + " sH = " + sH);
        // The larger ratio converts view pixels to video pixels. With 1080X1920 on a 540x960
        // surface both ratios are 2, so a 100-pixel crop edge becomes 200.
        float videoScale = sW > sH ? sW : sH;
        Log.d(TAG, "delogoVideo --> mVideoScale = " + videoScale);
        DebugFileHelper.writeLogMessageToDebugFile("delogoVideo --> mVideoScale = " + videoScale);
        RectF rectF = mClipView.getCroppedRect();
        int cropWidth = (int) (rectF.width() * videoScale);
        int cropHeight = (int) (rectF.height() * videoScale);
        // Clamping keeps the region no wider or taller than the frame.
        cropWidth = cropWidth > vW ? vW : cropWidth;
        cropHeight = cropHeight > vH ? vH : cropHeight;
        Log.d(TAG, "delogoVideo --> cropWidth = " + cropWidth + " cropHeight = " + cropHeight + " mVideoScale = " + videoScale);
        Log.d(TAG, "delogoVideo --> top = " + rectF.top + " left = " + rectF.left);
        DebugFileHelper.writeLogMessageToDebugFile("delogoVideo --> cropWidth = " + cropWidth + " cropHeight = " + cropHeight + " mVideoScale = " + videoScale);
        DebugFileHelper.writeLogMessageToDebugFile("delogoVideo --> top = " + rectF.top + " left = " + rectF.left);
        // The crop rectangle is treated as lying in the player's coordinates, so the letterbox
        // offset is taken off before scaling.
        int realT = (int) ((rectF.top - top) * videoScale);
        int realL = (int) ((rectF.left - left) * videoScale);
        //处理边界
        if (cropWidth % 2 != 0) {
            cropWidth -= 1;
        }
        if (cropHeight % 2 != 0) {
            cropHeight -= 1;
        }
        // An origin of exactly zero is moved to 1.
        if (realL == 0) {
            realL = 1;
        }
        if (realT == 0) {
            realT = 1;
        }
        // Because cropWidth and cropHeight were clamped to vW and vH above, both tests hold for
        // every input, so 2 is taken off each. A 200-wide crop is sent as 198.
        int realW = cropWidth - vW < 2 ? cropWidth - 2 : cropWidth;
        int realH = cropHeight - vH < 2 ? cropHeight - 2 : cropHeight;
        Log.d(TAG, "delogoVideo --> realT = " + realT + " realL = " + realL);
        // Region text in colon-separated key=value form, e.g. x=40:y=1:w=198:h=98.
        String arguments = "x=" + realL + ":" + "y=" + realT + ":" + "w=" + realW + ":" + "h=" + realH;
        mPresenter.removeWaterMaskVideo(mVideoPath, getVideoPath(), arguments, 1);
    }

    /**
     * Builds a distinct output name by appending a persisted counter: with a file name of my clip
     * and a stored count of 2, the result is myclip3_delogo.mp4 in the delogo directory. The
     * counter is saved before the presenter runs, so it advances even when generation is cancelled
     * or fails.
     */
    @NonNull private String getVideoPath() {
        int delogoBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("delogo_badge_count");
        delogoBadgeCount++;
        String videoName = FZFileHelper.getFileName(mVideoPath);
        videoName += delogoBadgeCount;
        FZSharedPreferencesHelper.getInstance().putInt("delogo_badge_count", delogoBadgeCount);
        return AppDirectoryConstant.APP_DELOGO_DIRECTORY + videoName.replaceAll(" ", "") + "_delogo.mp4";
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked video replaces the current one. An OK from the detail request closes this
        // screen.
        if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            bindIntentData(data);
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void bindIntentData(@Nullable Intent data) {
        if (data != null) {
            mVideoPath = data.getStringExtra("videoPath");
            mVideoResolution = data.getStringExtra("resolution");
            long duration = data.getLongExtra("duration", 0);
            mVideoPlayerView.bindViewData(mVideoPath, duration);
        }
    }

    @Override public void onVideoPreviewSize(int width, int height, int ml, int mt) {
        // Shows the crop view only once the player knows the preview size, and gives it that size
        // for its rectangle.
        FZUtils.setGone(mClipView, false);
        mClipView.updateVideoResolution(width, height);
    }

    @Override public void onRenderedFirstFrame(int width, int height, int ml, int mt) {

    }

    /**
     * 保存
     */
    @Override public void onMenuSave() {
        delogoVideo();
    }

    @Override protected void onPause() {
        super.onPause();
        // Forwarded so the looping player pauses and resumes along with the activity.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onPause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onResume();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
    }
}
