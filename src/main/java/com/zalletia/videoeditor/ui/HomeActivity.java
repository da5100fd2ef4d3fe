/*
 * Shows the home grid of tool tiles and runs the action for the tapped position. The actions open
 * other screens of the app, record with a camera app, or launch two outside apps by explicit
 * component. Recording keeps its output path in a field that is saved and restored with the
 * instance state, so onActivityResult can add the finished file to the media library. Back brings
 * up an exit dialog, and destroying the screen writes badge data to a file.
 */
package com.zalletia.videoeditor.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.HomeAdapter;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseActivity;
import com.zalletia.videoeditor.entity.Badge;
import com.zalletia.videoeditor.entity.HomeItem;
import com.zalletia.videoeditor.helper.VideoHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult for the camera result.
     */
    private static final int RECORD_VIDEO_SAVE = 0x01;

    @BindArray(R.array.home_titles) String[] mHomeTitles;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_user_terms)
    TextView tv_user_terms;
    private Uri mOutputFileUri;
    private String mOutputFilePath;

    /**
     * getHomeItems reads icons, backgrounds and home_titles by the same index. This array's length
     * sets the tile count, so the other two need at least that many entries.
     */
    private int[] mHomeIcons = new int[]{
            R.mipmap.ic_video_edit,
            R.mipmap.ic_video_record,
            R.mipmap.ic_song,
            R.mipmap.ic_my,
            R.mipmap.ic_dou,
            R.mipmap.ic_kuai
    };
    private int[] mHomeBgIcons = new int[]{
            R.mipmap.ic_video_edit_bg,
            R.mipmap.ic_video_record_bg,
            R.mipmap.ic_song_bg,
            R.mipmap.ic_my_bg,
            R.mipmap.ic_dou_bg,
            R.mipmap.ic_kuai_bg,
    };

    public static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a camera result that arrives after the process was recreated still
        // finds the output path.
        if (savedInstanceState != null) {
            mOutputFilePath = savedInstanceState.getString("outputFilePath");
        }
        setContentView(R.layout.activity_home);
        // Binds the views and the title array, which setUpViewComponent needs for getHomeItems.
        ButterKnife.bind(this);
        setUpViewComponent();

        //可点击的超链接
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setUpViewComponent() {
        HomeAdapter homeAdapter = new HomeAdapter(this, getHomeItems());
        homeAdapter.setOnItemClickListener(position -> {
            // Positions follow the tile order from getHomeItems; any other position does nothing.
            switch (position) {
                case 0:
                    MainActivity.startMainActivity(HomeActivity.this);
                    break;
                case 1:
                    startVideoRecord();
                    break;
                case 2:
                    SongPhotosActivity.startSongPhotosActivity(HomeActivity.this);
                    break;
                case 3:
                    ManageVideosActivity.startManageVideosActivity(HomeActivity.this);
                    break;
                case 4:
                    startDouYin();
                    break;
                case 5:
                    startKuaiShou();
                    break;
                default:
                    break;
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(homeAdapter);
    }

    private void startDouYin() {
        try {
            Intent intent = new Intent();
            // Launching an app by explicit component throws when that app is absent. Any exception
            // is caught and shown as a toast.
            ComponentName comp = new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.splash.SplashActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FZToastHelper.showToastMessage("没有安装抖音APP");
        }
    }

    private void startKuaiShou() {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.smile.gifmaker", "com.yxcorp.gifshow.HomeActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FZToastHelper.showToastMessage("没有安装快手APP");
        }
    }

    private void startVideoRecord() {
        // The file path is kept in a field because onActivityResult scans it once the camera
        // returns. The authority string must match the provider's declaration.
        mOutputFilePath = getVideoPath();
        mOutputFileUri = ShareFileProvider.getUriForFile(this, "com.pnn.jianji.videoeditor.share.fileProvider", new File(mOutputFilePath));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write into this content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputFileUri);
        try {
            startActivityForResult(intent, RECORD_VIDEO_SAVE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            FZToastHelper.showToastMessage("没有可以录像的APP");
        }
    }

    /**
     * The system may end this process while the camera is open; the path comes back with the
     * recreated screen for onActivityResult.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("outputFilePath", mOutputFilePath);
    }

    @NonNull private String getVideoPath() {
        // Named by the current time in milliseconds plus .mp4 inside the record directory.
        return AppDirectoryConstant.APP_RECORD_DIRECTORY + System.currentTimeMillis() + ".mp4";
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording is scanned and announced.
        if (requestCode == RECORD_VIDEO_SAVE && resultCode == RESULT_OK) {
            // 添加视频到媒体库
            VideoHelper.instance().scanFile(mOutputFilePath);
            FZToastHelper.showToastMessage("视频录制成功 --> path = " + mOutputFilePath);
        }
    }

    private List<HomeItem> getHomeItems() {
        List<HomeItem> mHomeItems = new ArrayList<>();
        for (int i = 0; i < mHomeIcons.length; i++) {
            mHomeItems.add(new HomeItem(mHomeIcons[i], mHomeBgIcons[i], mHomeTitles[i]));
        }
        return mHomeItems;
    }

    @Override protected void onDestroy() {
        // Badge data is written to a file each time this screen is destroyed, before super runs.
        Badge badge = new Badge();
        badge.saveSpToFile();
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog and returns false without calling super, so the key does not
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OkDialogUtil.showExitDialog(HomeActivity.this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
