/*
 * Plays one video file and, in save-preview mode, lets the user keep it under a new name or
 * discard it. The starters put path, duration and the preview flag into the intent, and
 * getArgumentsForActivityIntent reads them back. setUpViewComponent hands them to the player and
 * wires a rename dialog helper whose callbacks end the screen. Save opens that dialog, and a
 * successful rename sets RESULT_OK and finishes; cancel, and back in preview mode, delete the file
 * and set RESULT_CANCELED. The player follows the activity's lifecycle, and the options menu
 * shares the file.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.base.BaseToolbarActivity;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;
import com.zalletia.videoeditor.utils.RenameFileDialogHelper;
import com.zalletia.videoeditor.utils.ShareHelper;
import com.zalletia.videoeditor.widget.VideoPlayerView;

import java.io.File;

public class VideoDetailActivity extends BaseToolbarActivity implements RenameFileDialogHelper.RenameFileListener {

    @BindView(R.id.video_player_view)
    VideoPlayerView mVideoPlayerView;
    @BindView(R.id.ll_action)
    LinearLayout mLlAction;
    private String mVideoPath;
    private boolean isSavePreview;
    private long mVideoDuration;
    private RenameFileDialogHelper mRenameFileDialogHelper;

    /**
     * Always opens in preview mode. The caller gets RESULT_OK after a rename or RESULT_CANCELED
     * after a discard, under REQUEST_CODE_DETAIL.
     */
    public static void startVideoDetailActivityForResult(Activity context, String videoPath, long videoDuration) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("duration", videoDuration);
        intent.putExtra("isSavePreview", true);
        context.startActivityForResult(intent, AppArgumentContact.REQUEST_CODE_DETAIL);
    }

    /**
     * Defaults to preview mode, so a plain start also offers save and cancel and makes back delete
     * the file.
     */
    public static void startVideoDetailActivity(Context context, String videoPath, long videoDuration) {
        startVideoDetailActivity(context, videoPath, videoDuration, true);
    }

    public static void startVideoDetailActivity(Context context, String videoPath, long videoDuration, boolean isSavePreview) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("duration", videoDuration);
        // True here also means cancel or back deletes the video.
        intent.putExtra("isSavePreview", isSavePreview);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_detail;
    }

    /**
     * Keys must match the starters. Missing extras give duration 0 and preview mode off, so a bare
     * intent only plays the video and back keeps the file.
     */
    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        mVideoPath = intent.getStringExtra("videoPath");
        mVideoDuration = intent.getLongExtra("duration", 0);
        isSavePreview = intent.getBooleanExtra("isSavePreview", false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    /**
     * Expects mVideoPath, mVideoDuration and the bound views to be set once super.onCreate
     * returns. The action row's visibility follows isSavePreview.
     */
    private void setUpViewComponent() {
        FZUtils.setGone(mLlAction, !isSavePreview);
        mVideoPlayerView.bindViewData(mVideoPath, mVideoDuration);
        mRenameFileDialogHelper = new RenameFileDialogHelper();
        mRenameFileDialogHelper.setRenameFileListener(this);
    }

    @OnClick(R.id.tv_save)
    public void onSave() {
        showRenameFileDialog(mVideoPath);
    }

    /**
     * Also reached from back in preview mode, so both paths give the caller the same result and
     * remove the same file.
     */
    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        FZFileHelper.deleteFile(mVideoPath);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isSavePreview) {
            onCancel();
        } else {
            super.onBackPressed();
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

    /**
     * Also closes any rename dialog that is still open, so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        dismissRenameFileDialog();
    }

    public void showRenameFileDialog(String videoPath) {
        if (mRenameFileDialogHelper != null) {
            mRenameFileDialogHelper.showRenameFileDialog(VideoDetailActivity.this, videoPath);
        }
    }

    public void dismissRenameFileDialog() {
        if (mRenameFileDialogHelper != null) {
            mRenameFileDialogHelper.dismissRenameDialog();
        }
    }

    /**
     * Both arguments are ignored; a finished rename only reports success to the caller and closes
     * the screen.
     */
    @Override
    public void onRenameSuccess(String oldFile, String newFileName) {
        FZToastHelper.showToastMessage("保存成功！");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Left empty, so dismissing the dialog keeps the user on this screen with the file untouched.
     */
    @Override
    public void onRenameCancel(String filePath) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * After sharing, the item still goes on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            onMenuShare();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onMenuShare() {
        File videoFile = new File(mVideoPath);
        ShareHelper.shareVideoFile(VideoDetailActivity.this, videoFile, "给你分享一个好看的视频");
    }
}
