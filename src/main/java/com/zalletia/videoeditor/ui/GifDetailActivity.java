/*
 * Displays a GIF file and, in preview mode, offers save and cancel. Save opens a rename dialog; a
 * completed rename returns RESULT_OK and closes the screen. Cancel, or back in preview mode,
 * deletes the file and closes. Outside preview mode back behaves normally, and the menu shares the
 * file either way.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;
import com.zalletia.videoeditor.utils.RenameFileDialogHelper;
import com.zalletia.videoeditor.utils.ShareHelper;

import java.io.File;

public class GifDetailActivity extends BaseToolbarActivity implements RenameFileDialogHelper.RenameFileListener {
    @BindView(R.id.iv_picture) AppCompatImageView mIvPicture;
    @BindView(R.id.ll_action) LinearLayout mLlAction;

    private String mGifPath;
    private boolean isSavePreview;
    private RenameFileDialogHelper mRenameFileDialogHelper;

    /**
     * Always opens in preview mode with request code 1, so the caller learns of a save through
     * RESULT_OK.
     */
    public static void startGifDetailActivityForResult(Activity context, String gifPath) {
        Intent intent = new Intent(context, GifDetailActivity.class);
        intent.putExtra("videoPath", gifPath);
        intent.putExtra("isSavePreview", true);
        context.startActivityForResult(intent, 1);
    }

    public static void startGifDetailActivity(Context context, String gifPath, boolean isSavePreview) {
        Intent intent = new Intent(context, GifDetailActivity.class);
        intent.putExtra("videoPath", gifPath);
        intent.putExtra("isSavePreview", isSavePreview);
        context.startActivity(intent);
    }

    /**
     * setUpViewComponent loads mGifPath and reads isSavePreview, so this must have run before it.
     */
    @Override protected void getArgumentsForActivityIntent(Intent intent) {
        mGifPath = intent.getStringExtra("videoPath");
        isSavePreview = intent.getBooleanExtra("isSavePreview", false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_gif_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        Glide.with(this).load(new File(mGifPath)).into(mIvPicture);
        // setGone receives the inverse of isSavePreview, which ties the save/cancel row's
        // visibility to preview mode.
        FZUtils.setGone(mLlAction, !isSavePreview);
        mRenameFileDialogHelper = new RenameFileDialogHelper();
        mRenameFileDialogHelper.setRenameFileListener(this);
    }

    @OnClick(R.id.tv_save)
    public void onSave() {
        showRenameFileDialog(mGifPath);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        // Deletes the file on disk before closing, so a discarded preview leaves nothing behind.
        FZFileHelper.deleteFile(mGifPath);
        finish();
    }

    @Override public void onBackPressed() {
        // In preview mode back counts as cancel and deletes the file.
        if (isSavePreview) {
            onCancel();
        } else {
            super.onBackPressed();
        }
    }

    public void showRenameFileDialog(String video) {
        if (mRenameFileDialogHelper != null) {
            mRenameFileDialogHelper.showRenameFileDialog(this, video);
        }
    }

    public void dismissRenameFileDialog() {
        if (mRenameFileDialogHelper != null) {
            mRenameFileDialogHelper.dismissRenameDialog();
        }
    }

    @Override public void onRenameCancel(String newFileName) {

    }

    /**
     * Only a completed rename reports RESULT_OK; a cancelled rename keeps the screen open.
     */
    @Override public void onRenameSuccess(String originFileName, String newFileName) {
        FZToastHelper.showToastMessage("保存成功！");
        setResult(RESULT_OK);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the screen goes away.
        dismissRenameFileDialog();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_share) {
            onMenuShare();
        }

        // Super still runs after sharing, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void onMenuShare() {
        // The GIF goes through the video-sharing helper with a fixed message.
        ShareHelper.shareVideoFile(this, new File(mGifPath), "给你分享一个好看的视频");
    }
}
