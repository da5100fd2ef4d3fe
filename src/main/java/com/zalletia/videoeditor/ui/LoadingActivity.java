/*
 * Asks for storage read and write permission at launch. When it is granted, the app's working
 * folders are made, the bundled sticker assets are copied on the first granted launch, and saved
 * badge counts are loaded from a file into shared preferences before the home screen opens. When
 * it is refused, the system's app details screen opens so the user can grant it by hand. Both
 * branches finish this activity, so it does not stay behind the next screen.
 */
package com.zalletia.videoeditor.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.entity.Badge;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FileStorageHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        RxPermissions mRxPermissions = new RxPermissions(this);
        // RxPermissions emits one combined boolean for the two permissions, true only when both
        // are granted; the callback runs once with that result.
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // Folders are prepared first, before the badge file is read and before the home
                // screen can use them.
                checkFileDirectory();
                readFileDataToSp();
                HomeActivity.startHomeActivity(this);
            } else {
                // After a refusal the user is sent to the settings page, and this activity still
                // finishes below, so the app has to be launched again after granting.
                startSetting();
            }
            finish();
        });
    }

    /**
     * @desc 读取文件中的徽标数据，更新到SP中；
     */
    private void readFileDataToSp() {
        // With no badge file nothing is written, and whatever is already in shared preferences
        // stays as it is.
        if (FZFileHelper.isFileExit(AppDirectoryConstant.APP_BADGE_COUNT_FILE)) {
            String json = FZFileHelper.readFileToString(new File(AppDirectoryConstant.APP_BADGE_COUNT_FILE));
            Badge badge = Badge.fromJson(json);
            badge.updateJsonToSp();
        }
    }

    /**
     * @desc 打开系统设置页面手动开启权限；
     */
    private void startSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI carrying this app's package name makes the details settings
        // screen open for this app and not for another.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * @desc 判断相关操作所需要文件夹是否存在，若存在不作任何操作，若不存在，创建文件夹；
     */
    private void checkFileDirectory() {
        // Each call is made only for its effect, and the boolean results are discarded, so a
        // folder that fails to be made goes unnoticed here.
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
        // The flag reads as true when it has never been stored, so the "stick" assets are copied
        // on the first granted launch only. Once it is set to false, later launches skip the copy
        // even if the sticker folder has since been emptied.
        if (FZSharedPreferencesHelper.getInstance().getBoolean("isFirstCopy", true)) {
            FileStorageHelper.copyFilesFromAssets(this, "stick", AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY);
            FZSharedPreferencesHelper.getInstance().putBoolean("isFirstCopy", false);
        }
    }

}
