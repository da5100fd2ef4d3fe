/*
 * Exercises the second start path under Robolectric: LoadingActivity and its storage request,
 * HomeActivity with its six-tile grid, links, back dialog and badge saving, and MainActivity,
 * whose ten cards each open the video picker with their position. Permission replies are given by
 * calling onRequestPermissionsResult directly. What each screen launched is read from the shadow
 * activity's queue of started intents. The tap helper scrolls a grid, idles until the tile is
 * bound, clicks it and pops the next queued intent, so each tap's intent is read before another
 * start can queue behind it.
 */
package com.zalletia.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.ui.HomeActivity;
import com.zalletia.videoeditor.ui.LoadingActivity;
import com.zalletia.videoeditor.ui.MainActivity;
import com.zalletia.videoeditor.ui.ManageVideosActivity;
import com.zalletia.videoeditor.ui.SelectVideosActivity;
import com.zalletia.videoeditor.ui.SongPhotosActivity;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The second start flow: LoadingActivity, HomeActivity and its tool grid MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class OtherStartFlowTest {

    /**
     * Granted to the shadow application before LoadingActivity is built. With both held, the first
     * intent the screen starts is HomeActivity rather than a permission dialog.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadingWithStoragePreparesFoldersAndOpensHome() throws Exception {
        // Deleting the app root first means the directory and sticker checks below can only pass
        // if this launch created them.
        FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_ROOT_DIRECTORY), true);
        // Seeds the badge file before launch. Its speedBadgeCount of 6 is expected to end up in
        // the speed_badge_count preference asserted at the end of the test.
        FZFileHelper.writeInfoToFile(AppDirectoryConstant.APP_BADGE_COUNT_FILE, "{\"speedBadgeCount\":6}");
        shadowOf(app).grantPermissions(STORAGE);

        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // getNextStartedActivity pops the oldest queued intent, so this also proves nothing, such
        // as a permission request, was started before HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertTrue(new File(AppDirectoryConstant.APP_RECORD_DIRECTORY).isDirectory());
        // One sticker file is expected per entry in the "stick" asset folder. The comparison is
        // only by count, not by name.
        assertEquals(app.getAssets().list("stick").length, new File(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY).list().length);
        assertEquals(6, FZSharedPreferencesHelper.getInstance().getInt("speed_badge_count"));
    }

    @Test
    public void loadingDeniedOpensThisAppsSettings() {
        // No permissions are granted in this test, so building the screen queues a permission
        // request and the system dialog intent.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        shadowOf(loading).getNextStartedActivity(); // the system's permission dialog
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the fill with
        // PERMISSION_DENIED (-1) is what makes this a refusal.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        // After the refusal, the next intent must open the system's details page for this app,
        // with data "package:" followed by the package name.
        Intent settings = shadowOf(loading).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        // Makes Robolectric's external storage the same folder as the app's SD root constant, so
        // paths the record tile derives from either agree.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppDirectoryConstant.SD_ROOT_DIRECTORY));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = controller.get();
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        // The grid is expected to hold six tiles, positions 0 to 5, and each is tapped below.
        assertEquals(6, tiles.getAdapter().getItemCount());

        assertEquals(MainActivity.class.getName(), tap(home, tiles, 0).getComponent().getClassName());
        // Tile 1 starts a video capture. The last path segment of its EXTRA_OUTPUT Uri is the file
        // name the camera was told to write, kept to check the scan broadcast later.
        Intent record = tap(home, tiles, 1);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        String name = ((Uri) record.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // The capture was started for a result. Its request code is taken from the for-result
        // queue so the same result can be replayed into the recreated screen.
        int request = shadowOf(home).getNextStartedActivityForResult().requestCode;
        // The system ends the app while the camera records: the result reaches a new home screen.
        home = controller.recreate().get();
        // The old RecyclerView belongs to the destroyed instance, so the grid is looked up again
        // before the later taps.
        tiles = home.findViewById(R.id.recycler_view);
        shadowOf(home).callOnActivityResult(request, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must be a media-scan request. Its path is the record directory
        // joined with the name read from EXTRA_OUTPUT.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(new File(AppDirectoryConstant.APP_RECORD_DIRECTORY, name).getAbsolutePath(), scan.getData().getPath());
        assertEquals(SongPhotosActivity.class.getName(), tap(home, tiles, 2).getComponent().getClassName());
        assertEquals(ManageVideosActivity.class.getName(), tap(home, tiles, 3).getComponent().getClassName());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Tiles 1, 4 and 5 then show toasts instead, and the intents
        // tap returns are ignored.
        shadowOf(app).checkActivities(true);
        tap(home, tiles, 1);
        // Each toast is compared with the app's exact text.
        assertEquals("没有可以录像的APP", ShadowToast.getTextOfLatestToast());
        tap(home, tiles, 4);
        assertEquals("没有安装抖音APP", ShadowToast.getTextOfLatestToast());
        tap(home, tiles, 5);
        assertEquals("没有安装快手APP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeLinksOpenTheirPages() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both the privacy and the terms label need a LinkMovementMethod, or their URL spans would
        // never receive clicks.
        for (int id : new int[]{R.id.tv_privacy, R.id.tv_user_terms}) {
            TextView link = home.findViewById(id);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            // URLSpan.onClick starts an ACTION_VIEW intent for its URL through the view's context,
            // the home activity, so that activity's queue holds the page intent.
            spans[0].onClick(link);
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(spans[0].getURL(), page.getDataString());
        }
    }

    @Test
    public void homeBackAsksAndDestroySavesBadgesForTheNextStart() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The back key is expected to open a confirmation dialog rather than finish at once; its
        // positive button is clicked next.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click left on the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());

        // The preference is set just before destroy. Finding soundBadgeCount 7 in the badge file
        // shows destroy writes add_sound_badge_count under that key.
        FZSharedPreferencesHelper.getInstance().putInt("add_sound_badge_count", 7);
        controller.pause().stop().destroy();
        String saved = FZFileHelper.readFileToString(new File(AppDirectoryConstant.APP_BADGE_COUNT_FILE));
        assertTrue(saved, saved.contains("\"soundBadgeCount\":7"));

        // Resetting the preference to 0 means a 7 after the next launch can only come from the
        // file saved above.
        FZSharedPreferencesHelper.getInstance().putInt("add_sound_badge_count", 0);
        shadowOf(app).grantPermissions(STORAGE);
        // Storage is granted, so LoadingActivity goes straight to its preparation, which reads the
        // badge file back into preferences.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(7, FZSharedPreferencesHelper.getInstance().getInt("add_sound_badge_count"));
    }

    @Test
    public void mainCardsOpenThePickerWithTheirIndex() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.recycler_view);
        // main_titles supplies the text each card must show. The loop runs over its length while
        // the adapter count is fixed at 10.
        String[] titles = app.getResources().getStringArray(R.array.main_titles);
        assertEquals(10, cards.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            // Each card's picker intent carries the card's position as its "type" extra; -1 is
            // only the fallback when the extra is missing.
            Intent picker = tap(main, cards, i);
            assertEquals(SelectVideosActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(i, picker.getIntExtra("type", -1));
            List<String> texts = new ArrayList<>();
            // StartTest.collectTexts skips views that are not visible and empty texts, so the
            // title must be shown, not just set.
            StartTest.collectTexts(cards.findViewHolderForAdapterPosition(i).itemView, texts);
            assertTrue(texts.contains(titles[i]));
        }
    }

    /** Scrolls the grid to a tile, taps it and returns what it started. */
    private static Intent tap(Activity activity, RecyclerView grid, int position) {
        // scrollToPosition does not bind the holder at once. The wait idles the main looper for up
        // to 5 s until the position has a view holder to click.
        grid.scrollToPosition(position);
        TestMedia.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Pops the oldest queued intent. A tile that only shows a toast leaves nothing started,
        // and the callers then ignore the value.
        return shadowOf(activity).getNextStartedActivity();
    }
}
