/*
 * Lets the user lay one picture, sticker or text overlay over a playing video, then hands a
 * full-frame PNG of that overlay to the presenter's addWaterMarkVideo. Intent extras supply the
 * source path, duration and resolution. The first preview-size callback records the resolution and
 * sizes the sticker view to exactly the displayed video area. On save, the sticker view is
 * rendered to a bitmap and scaled back to video pixels by the inverse of the display scale. The
 * result is written to the temp directory and sent with an output path and the crop range, and
 * that directory is emptied on destroy.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.ui.presenter.WaterMarkVideoContact;
import com.zalletia.videoeditor.ui.presenter.WaterMarkVideoPresenter;
import com.zalletia.videoeditor.utils.DebugFileHelper;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.TextStickDialogHelper;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class WaterMarkActivity extends BaseToolbarPresenterSaveActivity<WaterMarkVideoContact.Presenter> implements WaterMarkVideoContact.View, VideoPlayerView.OnVideoPreviewListener {

    private final static String TAG = WaterMarkActivity.class.getSimpleName();

    /**
     * Sends the extras that bindIntentData reads, under the keys the video list uses.
     */
    public static void startWaterMarkActivity(Context from, String videoPath, long duration, String resolution) {
        Intent intent = new Intent(from, WaterMarkActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("duration", duration);
        intent.putExtra("resolution", resolution);
        from.startActivity(intent);
    }

    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.preview_crop_player_view)
    PreviewCropPlayerView mPreviewCropPlayerView;
    @BindView(R.id.tv_text)
    AppCompatTextView mTvText;
    @BindView(R.id.sticker_view)
    StickerView mStickerView;

    /**
     * Source video: the playback source for both player views, the input to the presenter, and the
     * base of the output file name.
     */
    private String mVideoPath;
    /**
     * Path of the current overlay image. A picture result sets it, a text sticker clears it, and
     * each save replaces it with a new temp PNG.
     */
    private String mPicturePath;
    /**
     * Resolution as width, uppercase X, height. It comes from the intent or from the first
     * preview-size callback, and must keep that format because addWaterToVideo splits on "X" and
     * parses both halves as integers.
     */
    private String mVideoResolution;

    @Override
    protected WaterMarkVideoContact.Presenter createdPresenter() {
        return new WaterMarkVideoPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
        // Views are set up first so the preview listener is attached before bindViewData starts
        // loading the video.
        bindIntentData(getIntent());
    }

    private void setUpViewComponent() {
        mVideoPlayerView.setOnVideoPreviewListener(this);
        // The crop view drives the same ExoPlayer instance as the main player instead of opening
        // its own.
        mPreviewCropPlayerView.setExoPlayer(mVideoPlayerView.getExoPlayer());
        Drawable deleteDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_water_delete);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(deleteDrawable, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        Drawable zoomDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_water_rotate);

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(zoomDrawable, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        mStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);
    }

    private void bindIntentData(Intent intent) {
        if (intent != null) {
            mVideoPath = intent.getStringExtra("videoPath");
            mVideoResolution = intent.getStringExtra("resolution");
            long videoDuration = intent.getLongExtra("duration", 0);
            mVideoPlayerView.bindViewData(mVideoPath, videoDuration);
            mPreviewCropPlayerView.bindViewData(mVideoPath, videoDuration);
        }
    }

    @Override
    public void showGenerateFail(String errorMsg) {
        FZToastHelper.showToastMessage(errorMsg);
    }

    @Override
    public void showGenerateCancel(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void onMenuSave() {
        addWaterToVideo();
    }

    @OnClick(R.id.tv_picture)
    public void selectPicture() {
        SelectPicturesActivity.startSelectPicturesActivityForResult(this, false, AppArgumentContact.REQUEST_CODE_SELECT_PICTURE);
    }

    @OnClick(R.id.tv_sticker)
    public void selectSticker() {
        SelectPicturesActivity.startSelectPicturesActivityForResult(this, true, AppArgumentContact.REQUEST_CODE_SELECT_PICTURE);
    }

    @OnClick(R.id.tv_text)
    public void selectTextSticker() {
        TextStickDialogHelper stickDialogHelper = new TextStickDialogHelper();
        // Each confirmed text replaces any existing sticker, and clearing mPicturePath marks the
        // overlay as text rather than a chosen image.
        stickDialogHelper.setEditTextStickerListener((text, color) -> {
            mPicturePath = "";
            mStickerView.removeAllStickers();
            TextSticker sticker = new TextSticker(WaterMarkActivity.this);
            sticker.setText(text);
            sticker.setTextColor(color);
            // The text is resized before the sticker is added, so it enters the view at its fitted
            // size.
            sticker.resizeText();
            mStickerView.addSticker(sticker);
        });
        stickDialogHelper.showTextStickDialog(this, true);
    }

    public void addWaterToVideo() {
        Log.d(TAG, "addWaterToVideo --> mVideoResolution = " + mVideoResolution);
        // The surface view's size is the on-screen size of the video itself. The player view
        // around it may be larger, and the surface is centred inside it.
        int width = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getWidth();
        int height = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getHeight();

        // Offsets of the centred surface inside the player view. For example, a 1080x1920 player
        // holding a 1080x608 surface gives left 0 and top 656.
        int left = (mVideoPlayerView.getPlayerView().getWidth() - width) / 2;
        int top = (mVideoPlayerView.getPlayerView().getHeight() - height) / 2;

        Log.d(TAG, "addWaterToVideo --> width " + width + " height = " + height + " top = " + top + " left = " + left);

        // Before the first preview-size callback a video opened without a resolution has none.
        if (mVideoResolution == null) {
            FZToastHelper.showToastMessage("视频还在加载，请稍后再试");
            return;
        }
        // A value like "1920X1080" yields vW 1920 and vH 1080. Any other separator or a missing
        // half throws here.
        String[] split = mVideoResolution.split("X");
        int vW = Integer.valueOf(split[0]);
        int vH = Integer.valueOf(split[1]);

        Log.d(TAG, "addWaterToVideo --> width = " + width + " height = " + height);
        Log.d(TAG, "addWaterToVideo --> resolution vW = " + vW + " vH = " + vH);
        DebugFileHelper.writeLogMessageToDebugFile("addWaterToVideo --> width = " + width + " height = " + height);

        // Display-to-video ratios per axis. A 1080x608 surface showing 1920x1080 video gives sW
        // 0.5625 and sH about 0.563.
        float sW = width * 1.0f / vW;
        float sH = height * 1.0f / vH;

        Log.d(TAG, "addWaterToVideo --> sW = " + sW + " sH = " + sH);
        DebugFileHelper.writeLogMessageToDebugFile("delogoVideo --> sW = " + sW + " sH = " + sH);


        // The smaller ratio is taken, which is the same rule onVideoPreviewSize used to size the
        // sticker view, so both agree on the scale.
        float mVideoScale = sW > sH ? sH : sW;

        Log.d(TAG, "addWaterToVideo --> mVideoScale = " + mVideoScale);
        DebugFileHelper.writeLogMessageToDebugFile("addWaterToVideo --> mVideoScale = " + mVideoScale);

        // The library returns a sticker's four corners as x,y pairs, so a usable sticker gives 8
        // values.
        float[] points = mStickerView.getStickerPoints(mStickerView.getCurrentSticker());

        if (mStickerView.getCurrentSticker() != null) {
            if (points.length == 8) {
                float realT = points[1] - top;
                float realL = points[0] - left;

                Log.d(TAG, "size = " + points.length);
                Log.d(TAG, "addWaterToVideo --> waterWidth = " + vW + " waterHeight = " + vH + " mVideoScale = " + mVideoScale);
                Log.d(TAG, "addWaterToVideo --> top = " + realT + " left = " + realL);

                // Named by the current time, so each save writes a new file. onDestroy removes
                // these files along with the rest of the temp directory.
                mPicturePath = AppDirectoryConstant.APP_TEMP_DIRECTORY + System.currentTimeMillis() + ".png";

                // Renders the whole sticker view, which onVideoPreviewSize sized to the displayed
                // video area. The overlay therefore keeps its position relative to the frame.
                Bitmap bitmap = mStickerView.createBitmap();

                Matrix matrix = new Matrix();
                // Scaling by 1 over the display scale restores video pixels: with scale 0.5625 the
                // factor is about 1.778, turning a 1080x607 view bitmap into roughly 1920x1080.
                float scale = 1f / mVideoScale;
                matrix.postScale(scale, scale);
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


                try (FileOutputStream fileOutputStream = new FileOutputStream(mPicturePath)) {
                    resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    bitmap.recycle();
                    resizeBmp.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The overlay covers the whole video frame, so it is placed at the origin
                Log.d(TAG, "addWaterToVideo --> realT = " + 0 + " realL = " + 0);
                // A width above 10000 gets the same toast as a missing sticker and stops the save.
                // The PNG has already been written at this point.
                if (vW > 10000) {
                    FZToastHelper.showToastMessage("贴纸异常，请删除之后重新添加");
                    return;
                }
                // Sent as "1920*1080" and "0:0": the overlay is the full video size and anchored
                // at the top-left corner.
                String sizeSample = vW + "*" + vH;
                String posSample = 0 + ":" + 0;
                // Both crop progress values are divided by 1000f before sending, so 2500 becomes
                // 2.5.
                mPresenter.addWaterMarkVideo(mVideoPath, getVideoPath(), mPicturePath, sizeSample, posSample, mPreviewCropPlayerView.getLeftProgress() / 1000f, mPreviewCropPlayerView.getRightProgress() / 1000f, 1);
            } else {
                // Reached when the current sticker reports something other than four corner
                // points.
                FZToastHelper.showToastMessage(getResources().getString(R.string.toast_water_error));
            }
        } else {
            FZToastHelper.showToastMessage("贴纸异常，请删除之后重新添加");
        }
    }

    @NonNull
    private String getVideoPath() {
        // A persistent counter, incremented on every save, makes each output name unique. For
        // example, if the stored value is 4, the name gets "5" appended and 5 is stored.
        int stickerBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("sticker_badge_count");
        stickerBadgeCount++;
        String outPutVideoName = FZFileHelper.getFileName(mVideoPath) + stickerBadgeCount;
        // The counter is stored before the presenter runs, so a later save never reuses a number
        // even if this one fails.
        FZSharedPreferencesHelper.getInstance().putInt("sticker_badge_count", stickerBadgeCount);
        return AppDirectoryConstant.APP_STICKER_DIRECTORY +
                outPutVideoName.replaceAll(" ", "") +
                "_sticker.mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picture result replaces every sticker with one drawable sticker loaded from the
        // returned path, which arrives under the "videoPath" key.
        if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_PICTURE && resultCode == RESULT_OK) {
            if (data != null) {
                mStickerView.removeAllStickers();
                mPicturePath = data.getStringExtra("videoPath");
                DrawableSticker sticker = new DrawableSticker(Drawable.createFromPath(mPicturePath));
                mStickerView.addSticker(sticker);
            }
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_STICKER && resultCode == RESULT_OK) {
            if (data != null) {
                // This branch only records the returned path. It adds no sticker to the view.
                mPicturePath = data.getStringExtra("videoPath");
            }
        } else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            // A successful result from the detail screen also closes this editor.
            finish();
        }
    }

    /**
     * Set by the first onVideoPreviewSize call, after which that method does nothing, so later
     * size callbacks cannot resize the overlay area.
     */
    private boolean isFirstInit = false;

    @Override
    public void onRenderedFirstFrame(int width, int height, int ml, int mt) {

    }

    @Override
    public void onVideoPreviewSize(int vW, int vH, int ml, int mt) {
        if (!isFirstInit) {
            isFirstInit = true;
        } else {
            return;
        }

        // This overwrites any resolution taken from the intent with the player's reported size, in
        // the format addWaterToVideo parses.
        mVideoResolution = vW + "X" + vH;

        int width = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getWidth();
        int height = mVideoPlayerView.getPlayerView().getVideoSurfaceView().getHeight();

        Log.d(TAG, "onVideoPreviewSize --> width = " + width + " height = " + height);
        Log.d(TAG, "onVideoPreviewSize --> resolution vW = " + vW + " vH = " + vH);
        DebugFileHelper.writeLogMessageToDebugFile("onVideoPreviewSize --> width = " + width + " height = " + height);

        float sW = width * 1.0f / vW;
        float sH = height * 1.0f / vH;

        Log.d(TAG, "onVideoPreviewSize --> sW = " + sW + " sH = " + sH);
        DebugFileHelper.writeLogMessageToDebugFile("onVideoPreviewSize --> sW = " + sW + " sH = " + sH);


        float mVideoScale = sW > sH ? sH : sW;

        Log.d(TAG, "onVideoPreviewSize --> mVideoScale = " + mVideoScale);

        // The sticker view is resized to the scaled video, for example 0.5625×1920 by 0.5625×1080,
        // which gives 1080x607 after int truncation.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStickerView.getLayoutParams();

        if (params == null) {
            params = new FrameLayout.LayoutParams((int) (mVideoScale * vW), (int) (mVideoScale * vH));
        } else {
            params.width = (int) (mVideoScale * vW);
            params.height = (int) (mVideoScale * vH);
        }
        // Centring matches the centred video surface, so the sticker view lies exactly over the
        // visible frame.
        params.gravity = Gravity.CENTER;

        mStickerView.setLayoutParams(params);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_water_mark;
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
        // Clears the temp PNGs written by saves before the player views are released.
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_TEMP_DIRECTORY), false);
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        if (mPreviewCropPlayerView != null) {
            mPreviewCropPlayerView.onDestroy();
        }
    }
}
