/*
 * Main screen of the editor: it shows a banner ad, a toolbar wired to a navigation drawer, and ten
 * tool entries. Each tool entry opens the video picker with a type code. Drawer items open the
 * saved-works and song screens, a store rating page, a mail composer, the system video recorder, a
 * page chosen by a flag extra, or other installed apps. onCreate must assign the toolbar and
 * drawer fields before navInit and viewInit use them. The banner it creates is released in
 * onDestroy, and the back key shows an exit dialog instead of closing the screen.
 */
package com.zalletia.videoeditor.newui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.ui.AdsView;
import com.zalletia.videoeditor.ui.ManageVideosActivity;
import com.zalletia.videoeditor.ui.OkDialogUtil;
import com.zalletia.videoeditor.ui.SelectVideosActivity;
import com.zalletia.videoeditor.ui.ShareFileProvider;
import com.zalletia.videoeditor.ui.ShowPrivacyActivity;
import com.zalletia.videoeditor.ui.SongPhotosActivity;
import com.zalletia.videoeditor.ui.VideoFragment;
import com.zalletia.videoeditor.utils.FZToastHelper;

import java.io.File;

public class UIMainActivity extends AppCompatActivity {
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigation;
    /**
     * Built in navInit and also consulted by onOptionsItemSelected, so the home button only works
     * once navInit has run.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    TextView tv_video_cutter;
    TextView tv_video_size;
    TextView tv_video_compose;
    TextView tv_video_rotate;
    TextView tv_watermark_add;
    TextView tv_watermark_remove;
    TextView tv_music_add;
    TextView tv_speed_change;
    TextView tv_video_compress;
    TextView tv_make_gif;
    /**
     * Request code handed to startActivityForResult when the system recorder is launched.
     */
    private static final int RECORD_VIDEO_SAVE = 1;
    /**
     * Content URI of the file the recorder should write to; replaced with a fresh one each time a
     * recording is started.
     */
    private Uri mOutputFileUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_activity_main);
        LinearLayout ll_ad = findViewById(R.id.ll_ad);
        // Ad banner is placed inside ll_ad here and torn down in onDestroy through destroyBanner2.
        AdsView.showBanner2(ll_ad, this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigation = (NavigationView) findViewById(R.id.navigation);

        // setSupportActionBar has to come first, or getSupportActionBar returns null and the home
        // button settings are skipped.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both init calls depend on toolbar, drawerLayout and navigation already being found
        // above.
        navInit();
        viewInit();
    }

    private void viewInit() {
        tv_video_cutter = (TextView) findViewById(R.id.tv_video_cutter);
        tv_video_size = (TextView) findViewById(R.id.tv_video_size);
        tv_video_compose = (TextView) findViewById(R.id.tv_video_compose);
        tv_video_rotate = (TextView) findViewById(R.id.tv_video_rotate);
        tv_watermark_add = (TextView) findViewById(R.id.tv_watermark_add);
        tv_watermark_remove = (TextView) findViewById(R.id.tv_watermark_remove);
        tv_music_add = (TextView) findViewById(R.id.tv_music_add);
        tv_speed_change = (TextView) findViewById(R.id.tv_speed_change);
        tv_video_compress = (TextView) findViewById(R.id.tv_video_compress);
        tv_make_gif = (TextView) findViewById(R.id.tv_make_gif);

        // Every entry makes the same call and passes only its editor's type code, 0 to 9. The
        // picker can tell the entries apart only by that number.
        tv_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_CUT);
            }
        });
        tv_video_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_CROP);
            }
        });
        tv_video_compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_MIX);
            }
        });
        tv_video_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_ROTATE);
            }
        });
        tv_watermark_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_WATER_MARK);
            }
        });
        tv_watermark_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_DELOGO);
            }
        });
        tv_music_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_ADD_SONG);
            }
        });
        tv_speed_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_SPEED);
            }
        });
        tv_video_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_COMPRESS);
            }
        });
        tv_make_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectVideosActivity.startSelectVideosActivity(UIMainActivity.this, VideoFragment.ARGUMENT_TYPE_GIF);
            }
        });
    }

    /**
     * Opens the given activity class with a bare intent carrying no extras.
     */
    private void toActivity(Class clazz) {
        Intent intent = new Intent(UIMainActivity.this, clazz);
        startActivity(intent);
    }

    private void navInit() {
        // Links the toolbar's home icon to the drawer. The overrides only defer to the default
        // behaviour.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // syncState sets the icon to match the drawer's current state. Registering the toggle as a
        // listener then keeps the icon in step as the drawer slides.
        mDrawerToggle.syncState();
        drawerLayout.addDrawerListener(mDrawerToggle);
        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer is closed before acting on any item, so it is already shut when the
                // user comes back from the launched screen.
                drawerLayout.closeDrawer(Gravity.LEFT);
                switch (item.getItemId()) {
                    case R.id.mn_my_work:
                        ManageVideosActivity.startManageVideosActivity(UIMainActivity.this);
                        break;
                    case R.id.mn_music_gallery:
                        SongPhotosActivity.startSongPhotosActivity(UIMainActivity.this);
                        break;
                    case R.id.mn_rate:
                        try {
                            // Uses the store scheme for this app's own package. If no app handles
                            // it, startActivity throws, and the catch shows a short toast instead
                            // of crashing.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(UIMainActivity.this, "暂时无法评价，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.mn_share: {
                        try {
                            // ACTION_SENDTO with a mailto URI limits the choice to mail apps. If
                            // none is installed, the ActivityNotFoundException is only logged and
                            // nothing is shown to the user.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:feedback@mail.example"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "邮件标题");
                            intent.putExtra(Intent.EXTRA_TEXT, "邮件内容");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case R.id.mn_video_record:
                        startVideoRecord();
                        break;
                    case R.id.mn_terms:
                        try {
                            Intent intent = new Intent(UIMainActivity.this, ShowPrivacyActivity.class);
                            // This item and the feedback item open the same activity and differ
                            // only in the "flag" extra, "p" here and "u" below.
                            intent.putExtra("flag", "p");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.mn_feedback:
                        try {
                            Intent intent = new Intent(UIMainActivity.this, ShowPrivacyActivity.class);
                            intent.putExtra("flag", "u");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.mn_open_douyin:
                        startDouYin();
                        break;
                    case R.id.mn_open_kuaishou:
                        startKuaiShou();
                        break;
                }
                // Returns true for every id, including ids no case matches, so the tapped item is
                // always treated as handled.
                return true;
            }
        });
    }

    private void startDouYin() {
        try {
            Intent intent = new Intent();
            // Targets another package's activity by explicit component name. If that app is
            // missing or the activity cannot be started, the exception is caught and a toast is
            // shown.
            intent.setComponent(new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.splash.SplashActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FZToastHelper.showToastMessage("没有安装抖音APP");
        }
    }

    private void startKuaiShou() {
        try {
            Intent intent = new Intent();
            // Same pattern as startDouYin, pointed at a different package and activity.
            intent.setComponent(new ComponentName("com.smile.gifmaker", "com.yxcorp.gifshow.HomeActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FZToastHelper.showToastMessage("没有安装快手APP");
        }
    }

    private void startVideoRecord() {
        // The URI points at a file named by getVideoPath that does not exist yet; the recording
        // app is expected to write into it.
        mOutputFileUri = ShareFileProvider.getUriForFile(this, "com.pnn.jianji.videoeditor.share.fileProvider", new File(getVideoPath()));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputFileUri);
        try {
            // Only ActivityNotFoundException is caught, so a device with no recorder shows a
            // toast, while other failures still propagate.
            startActivityForResult(intent, RECORD_VIDEO_SAVE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            FZToastHelper.showToastMessage("没有可以录像的APP");
        }
    }

    @NonNull
    private String getVideoPath() {
        // The name is the current time in milliseconds, so a value of 123456 gives the record
        // directory followed by 123456.mp4. The directory constant is concatenated directly, so it
        // has to end with a separator.
        long timeMillis = System.currentTimeMillis();
        return AppDirectoryConstant.APP_RECORD_DIRECTORY + timeMillis + ".mp4";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsView.destroyBanner2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home/up click to open or close the drawer; any other item falls
        // through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控/拦截/屏蔽返回键
                // Returning false without calling super stops the default back behaviour, so the
                // screen closes only through the exit dialog.
                OkDialogUtil.showExitDialog(UIMainActivity.this);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
