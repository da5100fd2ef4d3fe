/*
 * Launches the app through the launcher intent its package declares and grants every permission
 * the first screen asks for. It then checks the screen hands over to UIMainActivity and finishes.
 * It builds that screen from the handed-over intent and prints each visible non-empty text on it.
 * Its two static helpers serve the other tests too: waitForNextActivity idles the main looper
 * until an activity has been started, and collectTexts walks a view tree depth first in child
 * order.
 */
package com.zalletia.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletia.videoeditor.newui.UIMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher as a new user who grants the permissions it asks for, and
 * prints what the screen it lands on shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeScreen() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent follows whatever activity the manifest marks as
        // launcher, not a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // The shadow application is granted the same permissions, so later permission checks match
        // the reply.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        // Every entry is set to PERMISSION_GRANTED to match the grant above.
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent next = waitForNextActivity(splash);
        assertEquals(UIMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the started intent, so any extras the splash put on it reach the home screen.
        Activity home = Robolectric.buildActivity(UIMainActivity.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(home.getWindow().getDecorView(), texts);
        System.out.println("Screen " + home.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // At least ten texts are expected. The printed list shows what they were if this fails.
        assertTrue(texts.size() >= 10);
    }

    static Intent waitForNextActivity(Activity activity) {
        // A one-element array lets the lambda keep the intent it popped. Popping removes it from
        // the queue, so it cannot be read a second time.
        Intent[] next = new Intent[1];
        // Waits up to 20 s. On timeout idleUntil throws an AssertionError instead of returning
        // null.
        TestMedia.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, buttons included, but only when its text is not empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
