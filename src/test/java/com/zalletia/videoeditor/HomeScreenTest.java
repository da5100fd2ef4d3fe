/*
 * Robolectric tests that build activities with setup, act on their views or menus, and read back
 * each started intent through shadowOf(...).getNextStartedActivity. The entry tests check the type
 * index that links each home entry, through the picker, to the matching editor in EDITORS. Drawer
 * tests check both the intents each item starts and the toasts shown when nothing can handle them.
 * The back and banner tests check a dialog's two buttons and the ad container's contents, idling
 * the main looper so posted work runs before the asserts.
 */
package com.zalletia.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.newui.UIMainActivity;
import com.zalletia.videoeditor.ui.AddSoundActivity;
import com.zalletia.videoeditor.ui.CompressActivity;
import com.zalletia.videoeditor.ui.CropActivity;
import com.zalletia.videoeditor.ui.CutActivity;
import com.zalletia.videoeditor.ui.DelogoActivity;
import com.zalletia.videoeditor.ui.ManageVideosActivity;
import com.zalletia.videoeditor.ui.MixActivity;
import com.zalletia.videoeditor.ui.RotateActivity;
import com.zalletia.videoeditor.ui.SelectVideosActivity;
import com.zalletia.videoeditor.ui.ShowPrivacyActivity;
import com.zalletia.videoeditor.ui.SongPhotosActivity;
import com.zalletia.videoeditor.ui.SpeedActivity;
import com.zalletia.videoeditor.ui.ToGifActivity;
import com.zalletia.videoeditor.ui.WaterMarkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;

/** The home screen (UIMainActivity): its ten entries, its drawer, back and banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Indexed by type: position n must be the editor the picker opens for type n, in the same
     * order as the entries array in entriesOpenThePickerWithTheirType.
     */
    static final Class<?>[] EDITORS = {CutActivity.class, CropActivity.class, MixActivity.class,
            RotateActivity.class, WaterMarkActivity.class, DelogoActivity.class, AddSoundActivity.class,
            SpeedActivity.class, CompressActivity.class, ToGifActivity.class};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void entriesOpenThePickerWithTheirType() {
        // setup runs the activity through create, start and resume, so its views and listeners
        // exist before any click.
        UIMainActivity home = Robolectric.buildActivity(UIMainActivity.class).setup().get();
        int[] entries = {R.id.tv_video_cutter, R.id.tv_video_size, R.id.tv_video_compose, R.id.tv_video_rotate,
                R.id.tv_watermark_add, R.id.tv_watermark_remove, R.id.tv_music_add, R.id.tv_speed_change,
                R.id.tv_video_compress, R.id.tv_make_gif};
        // The loop index doubles as the expected type extra, so the order of entries defines the
        // type numbering.
        for (int type = 0; type < entries.length; type++) {
            home.findViewById(entries[type]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SelectVideosActivity.class.getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the check at every index.
            assertEquals(type, next.getIntExtra("type", -1));
        }
    }

    @Test
    public void pickedVideoOpensTheEditorOfItsType() {
        File video = TestMedia.video(tmp.getRoot(), "clip.mp4", 160, 120, 1, false);
        TestMedia.listVideos(video);
        for (int type = 0; type < EDITORS.length; type++) {
            Intent start = new Intent(app, SelectVideosActivity.class).putExtra("type", type);
            Activity picker = Robolectric.buildActivity(SelectVideosActivity.class, start).setup().get();
            RecyclerView list = picker.findViewById(R.id.recycler_view);
            // The list fills asynchronously, so the click waits until a row exists.
            TestMedia.idleUntil(() -> list.getChildCount() > 0, 10000);
            list.getChildAt(0).performClick();

            Intent editor = shadowOf(picker).getNextStartedActivity();
            assertEquals(EDITORS[type].getName(), editor.getComponent().getClassName());
            assertEquals(video.getAbsolutePath(), editor.getStringExtra("videoPath"));
            // Passes if the duration extra lies between 900 and 1100.
            assertEquals(1000, editor.getLongExtra("duration", 0), 100);
            // The picker must finish itself after handing the video to the editor.
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void drawerItemsStartTheirScreensAndIntents() throws Exception {
        // Set before the activity is built, so everything it resolves against external storage
        // sees the app's root directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppDirectoryConstant.SD_ROOT_DIRECTORY));
        UIMainActivity home = Robolectric.buildActivity(UIMainActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();

        assertEquals(ManageVideosActivity.class.getName(), select(home, menu, R.id.mn_my_work).getComponent().getClassName());
        assertEquals(SongPhotosActivity.class.getName(), select(home, menu, R.id.mn_music_gallery).getComponent().getClassName());
        // Rate opens the store page for this package.
        Intent rate = select(home, menu, R.id.mn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // The share item opens a mail composer with a mailto address.
        Intent mail = select(home, menu, R.id.mn_share);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        Intent record = select(home, menu, R.id.mn_video_record);
        // Recording asks for a video capture and passes a content URI from the file provider,
        // whose path must be a numbered .mp4 in the Record folder.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        Uri output = record.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pnn.jianji.videoeditor.share.fileProvider", output.getAuthority());
        assertTrue(output.getPath(), output.getPath().matches("/external/VideoEditer/Record/\\d+\\.mp4"));

        // Asset names, spaces included, are paired by index with items: terms shows the first
        // page, feedback the second.
        String[] pages = {"music_equalizer_ Privacy_ Policy1.html", "music_equalizer_userterms1.html"};
        int[] items = {R.id.mn_terms, R.id.mn_feedback};
        for (int i = 0; i < items.length; i++) {
            Intent show = select(home, menu, items[i]);
            assertEquals(ShowPrivacyActivity.class.getName(), show.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(ShowPrivacyActivity.class, show).setup().get();
            WebView web = page.findViewById(R.id.web_view);
            // The web view must have loaded the page from the app's assets.
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            app.getAssets().open(pages[i]).close(); // the page is bundled
        }

        // Nothing installed handles the market link, the camera or the two other apps: each says so.
        shadowOf(app).checkActivities(true);
        String[] toasts = {"暂时无法评价，请稍后再试", "没有可以录像的APP", "没有安装抖音APP", "没有安装快手APP"};
        int[] missing = {R.id.mn_rate, R.id.mn_video_record, R.id.mn_open_douyin, R.id.mn_open_kuaishou};
        // Toasts and items are paired by index, and each item's toast must be the latest one
        // shown.
        for (int i = 0; i < missing.length; i++) {
            menu.performIdentifierAction(missing[i], 0);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        UIMainActivity home = Robolectric.buildActivity(UIMainActivity.class).setup().get();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back does not finish at once; it shows a dialog first.
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the posted dismissal run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerShowsOnlyWithAdIdsAndIsReleased() {
        ActivityController<UIMainActivity> plain = Robolectric.buildActivity(UIMainActivity.class).setup();
        // With no stored ad ids, the ad container stays empty.
        assertEquals(0, ((ViewGroup) plain.get().findViewById(R.id.ll_ad)).getChildCount());
        // Destroying runs the activity's teardown, which must succeed both with and without a
        // banner.
        plain.destroy();

        // The ids go into the "login" preferences file; commit writes them synchronously, before
        // the next activity is built.
        app.getSharedPreferences("login", Activity.MODE_PRIVATE).edit()
                .putString("key_gdt_appid", "app").putString("key_gdt_banner2_id", "banner").commit();
        ActivityController<UIMainActivity> withAd = Robolectric.buildActivity(UIMainActivity.class).setup();
        ViewGroup adBox = withAd.get().findViewById(R.id.ll_ad);
        // With both ids present, the container's first child is the ad SDK's banner view.
        assertTrue(adBox.getChildAt(0) instanceof UnifiedBannerView);
        // Runs posted callbacks, so the banner's load result arrives before destroy.
        shadowOf(Looper.getMainLooper()).idle(); // the stand-in's onNoAD
        withAd.destroy();
    }

    /**
     * Asserts that the menu handled the item, then returns the next intent the activity started,
     * or null if it started none.
     */
    private static Intent select(Activity home, Menu menu, int item) {
        assertTrue(menu.performIdentifierAction(item, 0));
        return shadowOf(home).getNextStartedActivity();
    }
}
