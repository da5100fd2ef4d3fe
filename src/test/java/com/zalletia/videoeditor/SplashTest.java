/*
 * Checks SplashActivity2, the launcher, on three paths. In the first, permissions are granted in
 * answer to its request. In the second, they are already held, so no request is made. In the
 * third, they are denied and a dialog offers to continue or open the app's settings. Each test
 * seeds or clears the app folders, the badge file and preferences before starting the activity. It
 * then waits with StartTest.waitForNextActivity, because the move to UIMainActivity may only
 * happen after main-looper work. The answer helper builds the activity, discards the system dialog
 * intent and replies to the request.
 */
package com.zalletia.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.newui.UIMainActivity;
import com.zalletia.videoeditor.ui.SplashActivity2;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The launcher: what it prepares when permissions are granted, and its dialog when they are not. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPreparesFoldersStickersAndBadgesThenOpensHome() throws Exception {
        // Starting from no app root makes every directory check below prove this launch created
        // it.
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_ROOT_DIRECTORY), true);
        // Two counts are seeded: cutBadgeCount is expected in cut_badge_count and
        // rotatedBadgeCount in rotate_badge_count.
        FZFileHelper.writeInfoToFile(AppDirectoryConstant.APP_BADGE_COUNT_FILE, "{\"cutBadgeCount\":3,\"rotatedBadgeCount\":2}");

        SplashActivity2 splash = answer(true);

        assertEquals(UIMainActivity.class.getName(), StartTest.waitForNextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Reads every public field of AppDirectoryConstant by reflection, so any constant whose
        // name ends in _DIRECTORY is checked without editing this test. get(null) reads the static
        // value.
        for (Field field : AppDirectoryConstant.class.getFields()) {
            if (field.getName().endsWith("_DIRECTORY")) {
                assertTrue(field.getName(), new File((String) field.get(null)).isDirectory());
            }
        }
        // File.list gives no fixed order, so the names are sorted before comparing. The test needs
        // the asset listing to come back in the same order.
        String[] stickers = new File(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY).list();
        Arrays.sort(stickers);
        assertArrayEquals(app.getAssets().list("stick"), stickers);
        // The default of true is returned when the flag is absent, so false means the first launch
        // stored it after copying.
        assertFalse(FZSharedPreferencesHelper.getInstance().getBoolean("isFirstCopy", true));
        assertEquals(3, FZSharedPreferencesHelper.getInstance().getInt("cut_badge_count"));
        assertEquals(2, FZSharedPreferencesHelper.getInstance().getInt("rotate_badge_count"));
    }

    @Test
    public void laterLaunchWithPermissionsPreparesFoldersButCopiesNoStickersAndKeepsBadgesWithoutFile() {
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_ROOT_DIRECTORY), true);
        // No badge file exists, so the badge preferences must keep their earlier values.
        new File(AppDirectoryConstant.APP_BADGE_COUNT_FILE).delete();
        // Marking the copy as done means this launch must not copy stickers again.
        FZSharedPreferencesHelper.getInstance().putBoolean("isFirstCopy", false);
        FZSharedPreferencesHelper.getInstance().putInt("gif_badge_count", 4);
        // All three permissions the splash checks are held beforehand, so it should request
        // nothing, which the null request below confirms.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();

        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(UIMainActivity.class.getName(), StartTest.waitForNextActivity(splash).getComponent().getClassName());
        // The sticker folder is still created, because it is one of the directories, but it stays
        // empty.
        assertEquals(0, new File(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY).list().length);
        assertEquals(4, FZSharedPreferencesHelper.getInstance().getInt("gif_badge_count"));
    }

    @Test
    public void deniedDialogGoesHomeOrToThisAppsSettings() {
        SplashActivity2 splash = answer(false);
        // The latest alert dialog is the one shown after the denial.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message and both button labels are compared with the app's exact text.
        assertEquals("缺少必要权限，可能会在使用过程中遇到未知问题", shadowOf(dialog).getMessage().toString());
        assertEquals("直接使用", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UIMainActivity.class.getName(), StartTest.waitForNextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launcher instance, denied again, to test the negative button path.
        splash = answer(false);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("授予权限", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the negative button's handler left on the main looper before the settings
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    /** Starts the launcher and answers its permission request as the user would. */
    private SplashActivity2 answer(boolean grant) {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // A fresh array is all PERMISSION_GRANTED (0), so the fill only changes it when the answer
        // is a denial.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The shadow application is granted the same permissions, so later permission checks
            // agree with the reply.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }
}
