/*
 * Checks the behaviour that the single-video editors share, using the rotate and crop editors
 * reached through SingleToolsTest's helpers. Those helpers tap the home entry, pick the video and
 * press save, and saving hands back the intent for the result screen. The detail helper builds
 * that screen from the intent, and rename drives its name dialog, idling the main looper so that
 * posted work runs before the asserts. Outcomes are checked on disk in the app's rotate folder,
 * through result codes fed back into the editor, and through toasts and started activities.
 */
package com.zalletia.videoeditor.ui;

import static com.zalletia.videoeditor.ui.SingleToolsTest.make;
import static com.zalletia.videoeditor.ui.SingleToolsTest.next;
import static com.zalletia.videoeditor.ui.SingleToolsTest.open;
import static com.zalletia.videoeditor.ui.SingleToolsTest.save;
import static com.zalletia.videoeditor.ui.SingleToolsTest.saved;
import static com.zalletia.videoeditor.ui.SingleToolsTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.app.AppSpContact;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.time.Duration;

/**
 * What every single-video tool shares, run through rotate and crop: the result screen (save with a
 * name, cancel, back, share), the loading dialog's cancel, a failing command, and re-picking the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ResultScreenTest {

    @Before
    public void oneExternalStorage() {
        // a device has one; here each test gets its own, while the app's folders (AppDirectoryConstant)
        // and FileProvider's roots stay as they were first made in the test process
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppDirectoryConstant.SD_ROOT_DIRECTORY));
        // FileProvider keeps a static cache of path roots per authority; emptying it makes the
        // provider build them again when a uri is next made or resolved.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void saveAsksANameRenamesAndClosesTheEditor() throws Exception {
        RotateActivity rotate = open(R.id.tv_video_rotate, make("trip.mp4", SingleToolsTest.BLACK, "null"));
        // an earlier output under the name this save takes
        int count = FZSharedPreferencesHelper.getInstance().getInt(AppSpContact.SP_KEY_BADGE_COUNT_ROTATE) + 1;
        // The badge count plus one predicts the name this save would take: with a stored count of
        // 4, the expected name is trip5_rotate.mp4, and a file is put there first.
        File earlier = new File(AppDirectoryConstant.APP_ROTATE_DIRECTORY, "trip" + count + "_rotate.mp4");
        Files.write(earlier.toPath(), "earlier".getBytes());
        Intent result = saved(rotate);
        File second = new File(result.getStringExtra("videoPath"));
        // The save must pick another name instead of overwriting. The earlier file still holds its
        // 7 bytes, the length of "earlier".
        assertFalse(earlier.equals(second));
        assertEquals(7, earlier.length());

        TestMedia.register(second);
        VideoDetailActivity detail = detail(result);
        // The action row with save and cancel is visible only because the intent from saved asks
        // for save mode.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_action).getVisibility());
        // the player has shown the result's first frame
        assertEquals(View.GONE, detail.findViewById(R.id.iv_preview).getVisibility());
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // The share item starts a chooser, and next waits for it; the send intent is inside it
        // under EXTRA_INTENT.
        Intent send = next(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pnn.jianji.videoeditor.share.fileProvider", uri.getAuthority());
        // Querying through FileProvider returns the name and size of the file on disk, which ties
        // the shared uri to the saved result.
        try (Cursor file = detail.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(second.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(second.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // an empty name only closes the dialog
        Dialog dialog = rename(detail, "");
        assertFalse(dialog.isShowing());
        assertTrue(second.exists());
        assertFalse(detail.isFinishing());

        // The name gets the .mp4 suffix and replaces the old file in the same folder.
        rename(detail, "holiday");
        assertFalse(second.exists());
        assertTrue(new File(second.getParent(), "holiday.mp4").exists());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Feeding RESULT_OK back to the editor makes it finish as well, so a save closes the whole
        // edit.
        shadowOf(rotate).receiveResult(result, Activity.RESULT_OK, null);
        assertTrue(rotate.isFinishing());
    }

    @Test
    public void cancelOrBackDeletesTheResult() {
        RotateActivity rotate = open(R.id.tv_video_rotate, make("trip.mp4", SingleToolsTest.BLACK, "null"));
        Intent result = saved(rotate);
        File first = new File(result.getStringExtra("videoPath"));
        VideoDetailActivity detail = detail(result);
        // Cancel deletes the result and reports RESULT_CANCELED instead of RESULT_OK.
        detail.findViewById(R.id.tv_cancel).performClick();
        assertFalse(first.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        shadowOf(rotate).receiveResult(result, Activity.RESULT_CANCELED, null);
        // After a cancel the editor stays open, which is why the same rotate editor can save again
        // below.
        assertFalse(rotate.isFinishing());

        result = saved(rotate);
        File second = new File(result.getStringExtra("videoPath"));
        detail = detail(result);
        // Back in save mode behaves like cancel: the result file is deleted and the screen
        // finishes.
        detail.onBackPressed();
        assertFalse(second.exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancellingTheLoadingDialogStopsFfmpeg() {
        // Twenty seconds at 640x480 and 25 fps gives ffmpeg enough work that it is still running
        // when the dialog is cancelled.
        File video = make("long.mp4", "testsrc=size=640x480:rate=25:duration=20", "null");
        RotateActivity rotate = open(R.id.tv_video_rotate, video);
        // The folder's file count before saving is the baseline; one more file means ffmpeg has
        // opened its output.
        File[] before = new File(AppDirectoryConstant.APP_ROTATE_DIRECTORY).listFiles();
        shadowOf(rotate).clickMenuItem(R.id.menu_save);
        // ffmpeg has made its output file: it is running
        TestMedia.idleUntil(() -> new File(AppDirectoryConstant.APP_ROTATE_DIRECTORY).listFiles().length > before.length, 10000);
        Dialog loading = ShadowDialog.getLatestDialog();
        // cancel() is what the back key does to a dialog, and it fires the dialog's cancel
        // listener.
        loading.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(rotate.getString(R.string.user_cancel)));

        // The count must drop back to the baseline, so the partial output is deleted after the
        // stop.
        TestMedia.idleUntil(() -> new File(AppDirectoryConstant.APP_ROTATE_DIRECTORY).listFiles().length == before.length, 10000);
        // One more second lets any late callback run; even after it, no result screen may have
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertNull(shadowOf(rotate).getNextStartedActivity());
    }

    @Test
    public void failingCommandShowsItsMessage() throws Exception {
        // dir() is the Movies folder under the external storage that @Before set for this test.
        File broken = new File(SingleToolsTest.dir(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Plain text under an .mp4 name makes ffmpeg fail while reading the input.
            out.write("not a video".getBytes());
        }
        RotateActivity rotate = open(R.id.tv_video_rotate, broken);
        File[] before = new File(AppDirectoryConstant.APP_ROTATE_DIRECTORY).listFiles();
        shadowOf(rotate).clickMenuItem(R.id.menu_save);
        TestMedia.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // The toast carries ffmpeg's own error line, with the input file's name in it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("broken.mp4: Invalid data found"));
        // A failed run must leave no output file in the rotate folder.
        assertEquals(before.length, new File(AppDirectoryConstant.APP_ROTATE_DIRECTORY).listFiles().length);
        assertNull(shadowOf(rotate).getNextStartedActivity());
    }

    @Test
    public void repickedVideoIsTheOneEdited() {
        // The crop editor starts on the 320x240 BLACK video, so a 240x320 output can only come
        // from the video picked again.
        CropActivity crop = open(R.id.tv_video_size, make("wide.mp4", SingleToolsTest.BLACK, "null"));
        crop.selectVideo();
        // selectVideo starts the picker for a result with request code 1.
        assertEquals(1, shadowOf(crop).getNextStartedActivityForResult().requestCode);
        Intent pick = next(crop);
        assertEquals(SelectVideosActivity.class.getName(), pick.getComponent().getClassName());
        File tall = make("tall.mp4", "color=black:size=240x320:rate=25:duration=1", "null");
        // tapInList shows only tall.mp4 in the list and taps it, and the picker finishes with its
        // choice.
        Activity picker = SingleToolsTest.tapInList(pick, tall);
        assertTrue(picker.isFinishing());
        // The picker's result intent reaches the crop editor as the answer to the pick request.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Idling for 100 ms lets the player report the new video's size so the crop view can lay
        // out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        File out = save(crop);
        assertTrue(out.getName().startsWith("tall"));
        // The output has the tall video's 240x320 size, within 2 pixels.
        SingleToolsTest.near(new int[]{240, 320}, size(out), 2);
    }

    private static VideoDetailActivity detail(Intent result) {
        // The result screen is made visible so the player can draw, and it is built from the
        // intent the editor would have started.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, result).setup().visible().get();
        // Idling the main looper lets the player show the first frame, which the save test checks
        // through the hidden preview.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Taps the save row, types the name in the dialog and confirms. */
    private static Dialog rename(VideoDetailActivity detail, String name) {
        // Unlike the GIF test's helper, this does not check that the dialog showed; it returns the
        // dialog so the caller can check that it closed.
        detail.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
