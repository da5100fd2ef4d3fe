/*
 * Wraps one private SharedPreferences file for int and boolean settings behind a static instance.
 * create must run before getInstance, which otherwise returns null. Writes go through apply, so
 * they show in memory at once and reach disk later.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class FZSharedPreferencesHelper {

    private static final String SP_NAME = "video_editor";

    /**
     * Replaced on every create call; getInstance returns whichever instance was built last.
     */
    private static FZSharedPreferencesHelper singleton;

    private final SharedPreferences mSharedPreferences;

    private FZSharedPreferencesHelper(Context context) {
        // MODE_PRIVATE limits access to this app.
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called from AppApplication.onCreate; getInstance works only after it.
     */
    public static void create(Context context) {
        singleton = new FZSharedPreferencesHelper(context);
    }

    public static FZSharedPreferencesHelper getInstance() {
        return singleton;
    }

    public int getInt(String key) {
        // Missing keys read as 0, so a stored 0 and an absent key look alike.
        return mSharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }
}
