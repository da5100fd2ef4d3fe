/*
 * Lets the user pick a video, preview it in a looping player and mark a crop rectangle, then asks
 * the presenter to crop the file. Video path and "WxH" resolution come from the launching intent
 * or the video picker's result through bindIntentData. Six ratio buttons drive the CropView's
 * mode, and mPreTextView tracks which one is highlighted. On save, cropVideo maps the on-screen
 * rectangle into video pixels and passes it as a width:height:x:y string together with a fresh
 * output path from getVideoPath.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.CropVideoContact;
import com.zalletia.videoeditor.ui.presenter.CropVideoPresenter;
import com.zalletia.videoeditor.utils.DebugFileHelper;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;
import com.zalletia.videoeditor.widget.CropView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class CropActivity extends BaseToolbarPresenterSaveActivity<CropVideoContact.Presenter>
        implements CropVideoContact.View, VideoPlayerView.OnVideoPreviewListener {

    /**
     * Tag used for every Log.d call in this activity.
     */
    private final String TAG = CropActivity.class.getSimpleName();

    /**
     * The ratio button currently drawn as selected; it is null only until updateViewWidthHeight
     * selects the custom button.
     */
    private TextView mPreTextView;
    /**
     * Both are null until an intent with "videoPath" and "resolution" extras is bound, and a null
     * resolution makes cropVideo return early.
     */
    private String mVideoPath, mVideoResolution;
    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.clip_view)
    CropView mClipView;
    @BindView(R.id.tv_custom)
    TextView mTvCustom;
    @BindView(R.id.tv_1_1)
    TextView mTv11;
    @BindView(R.id.tv_3_4)
    TextView mTv34;
    @BindView(R.id.tv_4_3)
    TextView mTv43;
    @BindView(R.id.tv_16_9)
    TextView mTv169;
    @BindView(R.id.tv_9_16)
    TextView mTv916;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    /**
     * Text colours for the selected (white) and unselected (grey) ratio buttons.
     */
    @BindColor(R.color.md_white_1000) int mColorWhite;
    @BindColor(R.color.md_grey_900) int mColorGrey;

    /**
     * Starts the screen without extras, so nothing can be cropped until a video is chosen through
     * selectVideo.
     */
    public static void startCropActivity(Context activityContext) {
        Intent intent = new Intent(activityContext, CropActivity.class);
        activityContext.startActivity(intent);
    }

    @Override
    protected CropVideoContact.Presenter createdPresenter() {
        return new CropVideoPresenter(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setUpViewComponent uses the bound view fields, so it must run after the base onCreate.
        super.onCreate(savedInstanceState);

        setUpViewComponent();
        bindIntentData(getIntent());
    }

    /**
     * The select-video callback opens the picker, and this activity receives preview-size events;
     * looping keeps the preview running while the crop box is adjusted.
     */
    private void setUpViewComponent() {
        mVideoPlayerView.setOnSelectVideoListener(this::selectVideo);
        mVideoPlayerView.setOnVideoPreviewListener(this);
        mVideoPlayerView.setLoop(true);

        updateViewWidthHeight();
    }

    /**
     * Sizes the six ratio buttons so that their widths fill one row and each keeps its own shape.
     */
    private void updateViewWidthHeight() {
        int screenWidth = FZUtils.getScreenWidth(this);
        int padding = FZUtils.dip2px(this, 16);
        int margin = FZUtils.dip2px(this, 80);
        // Widths in units of the base size add up to 1 + 1 + 3/4 + 1 + 1 + 9/16 = 85/16, hence the
        // factor 16/85; e.g. a 1080px screen at density 3 gives (1080 - 48 - 240) * 16 / 85 = 149.
        int width = (screenWidth - padding - margin) * 16 / 85;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvCustom.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mTvCustom.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mTv11.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mTv11.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mTv34.getLayoutParams();
        // Portrait ratios shrink the width and landscape ratios shrink the height; with a base of
        // 149, 3:4 gets 111 wide and 16:9 gets 83 high.
        layoutParams.width = width * 3 / 4;
        layoutParams.height = width;
        mTv34.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mTv43.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 3 / 4;
        mTv43.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mTv169.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        mTv169.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mTv916.getLayoutParams();
        layoutParams.width = width * 9 / 16;
        layoutParams.height = width;
        mTv916.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mRlBottom.getLayoutParams();
        // The bottom bar is as tall as the largest button plus the padding, e.g. 149 + 48 = 197.
        linearLayoutParams.height = width + padding;
        mRlBottom.setLayoutParams(linearLayoutParams);

        // Free crop is highlighted first, before any button is tapped.
        setPreTextView(mTvCustom);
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

    /**
     * Converts the crop box from view pixels to video pixels and starts the crop through the
     * presenter.
     */
    public void cropVideo() {
        if (TextUtils.isEmpty(mVideoResolution)) {
            return;
        }
        Log.d(TAG, "cropVideo --> mVideoResolution = " + mVideoResolution);
        DebugFileHelper.writeLogMessageToDebugFile("cropVideo --> mVideoResolution = " + mVideoResolution);
        // The surface is centred inside the player view, so left and top are the margins around
        // the visible video.
        int width = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getWidth();
        int height = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getHeight();
        int left = (mVideoPlayerView.getPlayerView().getWidth() - width) / 2;
        int top = (mVideoPlayerView.getPlayerView().getHeight() - height) / 2;
        Log.d(TAG, "cropVideo --> width " + width + " height = " + height + " top = " + top + " left = " + left);
        // The resolution extra is split on an upper-case "X", e.g. "1920X1080" gives vW 1920 and
        // vH 1080.
        String[] strs = mVideoResolution.split("X");
        int vW = Integer.valueOf(strs[0]);
        int vH = Integer.valueOf(strs[1]);
        float sW = (float) vW / (float) width;
        float sH = (float) vH / (float) height;
        // If the width ratio exceeds the height ratio by more than 0.1, the reported size is taken
        // to be transposed relative to the surface and is swapped; e.g. 1920X1080 shown on a
        // 608x1080 surface gives 3.16 against 1.0, so vW becomes 1080 and vH 1920.
        if ((sW - sH) > 0.1) {
            vW = Integer.valueOf(strs[1]);
            vH = Integer.valueOf(strs[0]);
        }
        Log.d(TAG, "cropVideo --> width = " + width + " height = " + height);
        Log.d(TAG, "cropVideo --> resolution vW = " + vW + " vH = " + vH);
        DebugFileHelper.writeLogMessageToDebugFile("cropVideo --> width = " + width + " height = " + height);
        sW = (float) vW / (float) width;
        sH = (float) vH / (float) height;
        Log.d(TAG, "cropVideo --> sW = " + sW + " sH = " + sH);
        DebugFileHelper.writeLogMessageToDebugFile("cropVideo --> sW = " + sW + " sH = " + sH);
        // The larger ratio is used for both axes; with 1920x1080 on a 1080x608 surface this is
        // max(1.7778, 1.7763) = 1.7778.
        float mVideoScale = sW > sH ? sW : sH;
        Log.d(TAG, "cropVideo --> mVideoScale = " + mVideoScale);
        DebugFileHelper.writeLogMessageToDebugFile("cropVideo --> mVideoScale = " + mVideoScale);
        RectF rectF = mClipView.getCroppedRect();
        int cropWidth = (int) (rectF.width() * mVideoScale);
        int cropHeight = (int) (rectF.height() * mVideoScale);
        // Clamping keeps rounding from asking for more pixels than the video has.
        cropWidth = cropWidth > vW ? vW : cropWidth;
        cropHeight = cropHeight > vH ? vH : cropHeight;
        Log.d(TAG, "cropVideo --> cropWidth = " + cropWidth + " cropHeight = " + cropHeight + " mVideoScale = " + mVideoScale);
        Log.d(TAG, "cropVideo --> top = " + rectF.top + " left = " + rectF.left);
        DebugFileHelper.writeLogMessageToDebugFile("cropVideo --> cropWidth = " + cropWidth + " cropHeight = " + cropHeight + " mVideoScale = " + mVideoScale);
        DebugFileHelper.writeLogMessageToDebugFile("cropVideo --> top = " + rectF.top + " left = " + rectF.left);
        // Offsets are measured from the surface's top-left corner; e.g. a box top of 450 with a
        // surface margin of 416 gives (450 - 416) * 1.7778 = 60.
        top = (int) ((rectF.top - top) * mVideoScale);
        left = (int) ((rectF.left - left) * mVideoScale);
        // Odd sizes are rounded down to even, so 533 becomes 532.
        if (cropWidth % 2 != 0) {
            cropWidth = cropWidth - 1;
        }
        if (cropHeight % 2 != 0) {
            cropHeight = cropHeight - 1;
        }
        mPresenter.cropVideo(mVideoPath, getVideoPath(), cropWidth + ":" + cropHeight + ":" + left + ":" + top, 1);
    }

    /**
     * Builds a new output name each call by bumping a counter stored in shared preferences; with a
     * stored 4 and a file name "My Clip", the result is "MyClip5_crop.mp4" in the crop directory.
     */
    @NonNull
    private String getVideoPath() {
        int badgeCount = FZSharedPreferencesHelper.getInstance().getInt("crop_badge_count") + 1;
        String fileName = FZFileHelper.getFileName(mVideoPath) + (badgeCount);
        // The counter is saved before the crop runs, so failed or cancelled crops still use up a
        // number.
        FZSharedPreferencesHelper.getInstance().putInt("crop_badge_count", badgeCount);
        return AppDirectoryConstant.APP_CROP_DIRECTORY + fileName.replaceAll(" ", "") + "_crop.mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the same extras as the launching intent, so the same binder loads the
        // new video.
        if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            bindIntentData(data);
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Missing string extras come back null and a missing duration falls back to 0.
     */
    private void bindIntentData(@Nullable Intent intent) {
        if (intent != null) {
            mVideoPath = intent.getStringExtra("videoPath");
            mVideoResolution = intent.getStringExtra("resolution");
            long duration = intent.getLongExtra("duration", 0l);
            mVideoPlayerView.bindViewData(mVideoPath, duration);
        }
    }

    /**
     * Returns true only when the selection changes, so tapping the already selected button does
     * not reset the crop box.
     */
    public boolean setPreTextView(TextView mTextView) {
        if (mPreTextView != mTextView) {
            if (mPreTextView != null) {
                mPreTextView.setTextColor(mColorGrey);
                mPreTextView.setBackgroundResource(R.drawable.bg_gray);
            }
            mPreTextView = mTextView;
            mPreTextView.setTextColor(mColorWhite);
            mPreTextView.setBackgroundResource(R.drawable.bg_red);
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_custom)
    void onCropCustom() {
        // Each ratio button changes the CropView's mode only when it becomes the newly selected
        // one.
        if (setPreTextView(mTvCustom))
            mClipView.setCropMode(CropView.CropModeEnum.FREE);
    }

    @OnClick(R.id.tv_1_1)
    void onCrop11() {
        if (setPreTextView(mTv11))
            mClipView.setCropMode(CropView.CropModeEnum.SQUARE);
    }

    @OnClick(R.id.tv_3_4)
    void onCrop34() {
        if (setPreTextView(mTv34))
            mClipView.setCropMode(CropView.CropModeEnum.RATIO_3_4);
    }

    @OnClick(R.id.tv_4_3)
    void onCrop43() {
        if (setPreTextView(mTv43))
            mClipView.setCropMode(CropView.CropModeEnum.RATIO_4_3);
    }

    @OnClick(R.id.tv_16_9)
    void onCrop169() {
        if (setPreTextView(mTv169))
            mClipView.setCropMode(CropView.CropModeEnum.RATIO_16_9);
    }

    @OnClick(R.id.tv_9_16)
    void onCrop916() {
        if (setPreTextView(mTv916))
            mClipView.setCropMode(CropView.CropModeEnum.RATIO_9_16);
    }

    @Override
    public void onMenuSave() {
        cropVideo();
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
        // The player is released before the base class tears down the activity.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoPreviewSize(int width, int height, int ml, int mt) {
        FZUtils.setGone(mClipView, false);
        mClipView.updateVideoResolution(width, height);
    }

    @Override
    public void onRenderedFirstFrame(int width, int height, int ml, int mt) {

    }
}
