/*
 * Shows a launch screen that prepares storage, asks for runtime permissions, shows a splash ad and
 * then opens UIMainActivity. onCreate reads the stored ad ids. Below API 23 it goes straight to
 * init and the ad; from API 23 on it goes through checkAndRequestPermission and
 * onRequestPermissionsResult. fetchSplashAD loads ad ids from a config service when either stored
 * id is empty, saves them, and then shows the ad or skips to the main screen. The ad callbacks,
 * onPause and onResume share the canJump flag, so a dismissed ad leads to the main screen only
 * once this activity is in the foreground.
 */
package com.zalletia.videoeditor.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.entity.Badge;
import com.zalletia.videoeditor.newui.UIMainActivity;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FileStorageHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SplashActivity2 extends Activity implements SplashADListener {
    public boolean canJump = false;

    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    /**
     * %d receives the rounded number of seconds left, from onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Ad app id and splash placement id. initData fills them from the "login" preferences, with ""
     * when nothing is stored, and fetchSplashAD replaces them with the config response.
     */
    private String value_gdt_appid, value_gdt_splash_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        // Must run before fetchSplashAD, which checks these fields to decide whether to ask the
        // config service.
        initData();

        // Looked up before any fetchSplashAD call, because container and skipView are handed to
        // the ad.
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        // 6.0以上系统，需要动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            init();
            fetchSplashAD(this, container, skipView, this, 0);
        }
    }

    /**
     * Called when storage may be written: below API 23, with every permission already granted, or
     * when a permission request comes back fully granted. "直接使用" after a denial skips it.
     */
    private void init() {
        checkFileDirectory();
        readFileDataToSp();
    }

    private void readFileDataToSp() {
        // Does nothing when the badge file is absent. Otherwise its text goes through
        // Badge.fromJson and then updateJsonToSp.
        if (FZFileHelper.isFileExit(AppDirectoryConstant.APP_BADGE_COUNT_FILE)) {
            String json = FZFileHelper.readFileToString(new File(AppDirectoryConstant.APP_BADGE_COUNT_FILE));
            Badge badge = Badge.fromJson(json);
            badge.updateJsonToSp();
        }
    }

    private void checkFileDirectory() {
        // The return values are ignored. Feature screens write their output under these paths; for
        // example, SpeedActivity uses APP_SPEED_DIRECTORY and ToGifActivity uses
        // APP_GIF_DIRECTORY.
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_ROOT_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_THUMB_PICTURE_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_TEMP_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_CUT_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_COMPOSE_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_MIXING_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_PICTURE_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_CROP_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_ROTATE_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_DELOGO_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_SPEED_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_GIF_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_ADD_SOUND_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_STICKER_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_RECORD_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY);
        // "isFirstCopy" defaults to true, so the "stick" assets are copied on the first run. The
        // flag is then cleared, so later runs skip the copy even if the folder is gone.
        if (FZSharedPreferencesHelper.getInstance().getBoolean("isFirstCopy", true)) {
            FileStorageHelper.copyFilesFromAssets(this, "stick", AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY);
            FZSharedPreferencesHelper.getInstance().putBoolean("isFirstCopy", false);
        }
    }


    /**
     * Reads the ids that an earlier config response saved. On a first launch both are "", so
     * fetchSplashAD goes to the network.
     */
    public void initData() {
        SharedPreferences sp = getSharedPreferences("login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        value_gdt_appid = sp.getString("key_gdt_appid", "");
        value_gdt_splash_id = sp.getString("key_gdt_splash_id", "");
    }

    /**
     * 检查并申请所缺少的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted. When all three are held, no system dialog
        // appears and the flow continues at once.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            init();
            fetchSplashAD(this, container, skipView, this, 0);
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 must match the request code checked in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denial; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any single denial, leads to the dialog.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            init();
            fetchSplashAD(this, container, skipView, this, 0);
        } else {
            // setCancelable(false) forces a choice. "授予权限" opens this app's system settings page
            // and finishes the splash, so the user must relaunch the app.
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("缺少必要权限，可能会在使用过程中遇到未知问题")
                    .setNegativeButton("授予权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            finish();
                        }
                    }).setPositiveButton("直接使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetchSplashAD(SplashActivity2.this, container, skipView, SplashActivity2.this, 0);
                }
            }).setCancelable(false)
                    .create()
                    .show();
        }

    }

    /**
     * 拉取开屏广告，没有广告配置时先从服务器获取配置。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param listener      广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               SplashADListener listener, int fetchDelay) {
        // If either id is empty, the config is fetched asynchronously; otherwise the stored ids
        // are used with no request. Retrofit on Android delivers these callbacks on the main
        // thread, where the ad view is built.
        if ("".equals(value_gdt_appid) || "".equals(value_gdt_splash_id)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://config.example/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            AdConfigService adConfigService = retrofit.create(AdConfigService.class);
            Call<String> call = adConfigService.getSwitch();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // body() is null for a non-2xx response.
                    String body = response.body();
                    // 请求失败时响应体为空，按解析失败处理
                    if (body == null) {
                        body = "";
                    }
                    String appId = "";
                    String splashId = "";
                    String bannerId = "";
                    String banner2Id = "";
                    String interstitialId = "";
                    String interstitial2Id = "";
                    String nativeId = "";
                    // A parse failure leaves all seven ids as ""; optString also gives "" for a
                    // missing key.
                    try {
                        JSONObject json = new JSONObject(body);
                        appId = json.optString("appid");
                        splashId = json.optString("splash_id");
                        bannerId = json.optString("banner_id");
                        banner2Id = json.optString("banner_2_id");
                        interstitialId = json.optString("interstitial_id");
                        interstitial2Id = json.optString("interstitial_2_id");
                        nativeId = json.optString("native_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // All seven ids are written, empty ones included, and commit writes
                    // synchronously. The next launch's initData reads back the app id and the
                    // splash id, so if both are non-empty that launch makes no request.
                    SharedPreferences sp = getSharedPreferences("login", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("key_gdt_appid", appId);
                    editor.putString("key_gdt_splash_id", splashId);
                    editor.putString("key_gdt_banner_id", bannerId);
                    editor.putString("key_gdt_banner2_id", banner2Id);
                    editor.putString("key_gdt_interstitial_id", interstitialId);
                    editor.putString("key_gdt_interstitial2_id", interstitial2Id);
                    editor.putString("key_gdt_native_id", nativeId);
                    editor.commit();

                    value_gdt_appid = appId;
                    value_gdt_splash_id = splashId;

                    // Only the app id decides. An empty app id opens the main screen with no ad,
                    // while an empty splash id with a present app id still builds SplashAD.
                    if (value_gdt_appid != null && "".equals(value_gdt_appid)) {
                        // 没有广告配置，直接进入主界面
                        startMain();
                    } else {
                        splashAD = new SplashAD(activity, skipContainer, value_gdt_splash_id, listener, fetchDelay);
                        splashAD.fetchAndShowIn(adContainer);

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure leaves both fields as they were, and the ad is still built
                    // with them.
                    splashAD = new SplashAD(activity, skipContainer, value_gdt_splash_id, listener, fetchDelay);
                    splashAD.fetchAndShowIn(adContainer);
                }
            });
        } else {
            splashAD = new SplashAD(activity, skipContainer, value_gdt_splash_id, listener, fetchDelay);
            splashAD.fetchAndShowIn(adContainer);
        }

    }

    @Override
    public void onADPresent() {
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
    }

    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // For 4600 ms left, Math.round(4.6f) gives 5 and the view shows "点击跳过 5"; 4400 ms gives 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        // Goes through next rather than startMain, so a dismissal while the screen is paused is
        // held back until onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        // Opens the main screen directly, without the canJump check.
        startMain();
    }

    /**
     * canJump 控制当前开屏页面是否可以跳转到主界面：离开页面时置为false，返回页面后再跳转。
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A dismissal arriving while hidden then only sets canJump to true in next.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is false, so it is only set. If the ad was dismissed while
        // paused, next has already set it to true, so this call opens the main screen.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left before the ad ends. The Home key normally
        // never reaches an activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first call after onResume runs with canJump true and opens the main screen. A call made
     * while paused only sets the flag, and the next onResume completes the jump.
     */
    private void next() {
        if (canJump) {
            startMain();
        } else {
            canJump = true;
        }
    }

    private void startMain() {
        // finish removes the splash from the back stack, so Back from the main screen does not
        // return here.
        startActivity(new Intent(this, UIMainActivity.class));
        this.finish();
    }

}
