/*
 * Starts the app: on launch it installs a crash handler, stores the application context, clears
 * the temporary and thumbnail folders, checks each working folder under the app root, then creates
 * the shared preference, video and local-video helpers and the ad manager. The steps run in that
 * order inside onCreate, so the context is stored before any helper is created.
 */
package com.zalletia.videoeditor.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.zalletia.videoeditor.helper.LocalVideosHelper;
import com.zalletia.videoeditor.helper.VideoHelper;
import com.zalletia.videoeditor.utils.CrashHandler;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.qq.e.comm.managers.GDTADManager;

import java.io.File;

public class AppApplication extends MultiDexApplication {

    protected static Context sContext;

    /**
     * Returns null until onCreate has run past the assignment of sContext, so callers that start
     * before application creation get no context.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        // The handler is installed before any other step, so an exception thrown by the later
        // set-up calls reaches it.
        super.onCreate();
        //优先设置
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        sContext = getApplicationContext();
        // The temp and thumbnail folders are cleared on every launch, before checkFileDirectory
        // runs over the full folder list.
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_TEMP_DIRECTORY), false);
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_THUMB_PICTURE_DIRECTORY), false);

        checkFileDirectory();
        FZSharedPreferencesHelper.create(getApplicationContext());
        // These helpers are created only after sContext is stored; BasePresenter.cancelDialog
        // later relies on VideoHelper.instance() having been set up here.
        VideoHelper.create(getApplicationContext());
        LocalVideosHelper.create(getApplicationContext());

        GDTADManager.getInstance().initWith(getApplicationContext(), "YOUR_GDT_APP_ID");
    }

    /**
     * Passes each working folder path under the app root to FZFileHelper.isFolderExists and
     * ignores any result.
     */
    public void checkFileDirectory() {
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
    }

    /**
     * Resolves a string resource id through the application's getString.
     */
    public String getResString(int redId) {
        return getString(redId);
    }
}
