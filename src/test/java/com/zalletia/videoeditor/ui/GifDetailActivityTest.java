/*
 * Exercises the GIF result screen under Robolectric, using real GIF files that ffmpeg writes into
 * the app's GIF folder. Each test builds the screen with open, passing the file path and whether
 * it is in save mode. It then acts through the screen's views, menu or back key and checks the
 * files on disk, whether the screen is finishing, and its result code. The rename helper drives
 * the save dialog and idles the main looper after each tap, so that work posted by a click has run
 * before anything is asserted.
 */
package com.zalletia.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.EditText;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.app.AppDirectoryConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

/** The GIF result screen: rename on save, delete on cancel/back in save mode, share. */
@RunWith(RobolectricTestRunner.class)
public class GifDetailActivityTest {

    @Test
    public void saveRenamesAndAnEmptyNameOnlyCloses() {
        File gif = gif("clip1_gif.gif");
        // Passing true opens save mode, where the GIF is an unsaved result that the tests expect a
        // rename to move and cancel or back to delete.
        Activity detail = open(gif, true);

        // An empty name must change nothing, so that the same screen can still take a real name on
        // the next step.
        rename(detail, "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(gif.exists());
        assertFalse(detail.isFinishing());

        rename(detail, "party");
        // The typed name gets the .gif suffix and lands in the same GIF folder, and the old file
        // is gone, so the GIF was moved rather than copied.
        assertTrue(new File(AppDirectoryConstant.APP_GIF_DIRECTORY + "party.gif").isFile());
        assertFalse(gif.exists());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void cancelOrBackDeletesTheUnsavedGif() {
        File first = gif("a1_gif.gif");
        Activity detail = open(first, true);
        detail.findViewById(R.id.tv_cancel).performClick();
        assertFalse(first.exists());
        assertTrue(detail.isFinishing());

        File second = gif("a2_gif.gif");
        // The first screen has already finished, so back is tried on a second screen that has its
        // own file.
        detail = open(second, true);
        detail.onBackPressed();
        assertFalse(second.exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() {
        // The app's folders are fixed when first read, in an earlier test's storage folder.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppDirectoryConstant.SD_ROOT_DIRECTORY));
        File gif = gif("shared.gif");
        // Passing false opens viewing mode: the action row is hidden, and pressing back at the end
        // must keep the file.
        Activity viewer = open(gif, false);
        assertFalse(viewer.findViewById(R.id.ll_action).isShown());

        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        // The share item starts a chooser, and the real send intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pnn.jianji.videoeditor.share.fileProvider", uri.getAuthority());
        // FileProvider answers a query with the file's display name and size, which shows that the
        // uri resolves to this GIF.
        try (Cursor file = viewer.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("shared.gif", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(gif.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        viewer.onBackPressed();
        assertTrue(gif.exists());
    }

    private static void rename(Activity detail, String name) {
        detail.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(File gif, boolean savePreview) {
        // The screen gets its file and its mode from these two extras; setup() takes the activity
        // through create, start and resume.
        Intent intent = new Intent().putExtra("videoPath", gif.getPath()).putExtra("isSavePreview", savePreview);
        return Robolectric.buildActivity(GifDetailActivity.class, intent).setup().get();
    }

    private static File gif(String name) {
        File gif = new File(AppDirectoryConstant.APP_GIF_DIRECTORY, name);
        // This makes one second of an 80x60 test pattern at 5 fps; -y lets ffmpeg overwrite a file
        // left under the same name.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=80x60:rate=5:duration=1", gif.getPath());
        return gif;
    }
}
