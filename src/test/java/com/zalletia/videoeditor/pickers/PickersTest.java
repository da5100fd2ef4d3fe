/*
 * Drives the video, picture and song pickers and the my-works library through their own start
 * methods. They run over FakeMediaStore, an in-memory SQLite provider registered for the "media"
 * authority before each test. The video, song and picture helpers make a real file with ffmpeg
 * and, where asked, insert its store row. open turns a started intent into a live activity. loaded
 * waits until a list's refresh spinner stops and its adapter holds the expected count, then lays
 * it out 480 by 4000 pixels so each row has a view holder to click. Tests then click rows and
 * check the result intent or the extras of the next started activity.
 */
package com.zalletia.videoeditor.pickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.ui.AddSoundActivity;
import com.zalletia.videoeditor.ui.CompressActivity;
import com.zalletia.videoeditor.ui.CropActivity;
import com.zalletia.videoeditor.ui.CutActivity;
import com.zalletia.videoeditor.ui.DelogoActivity;
import com.zalletia.videoeditor.ui.GifDetailActivity;
import com.zalletia.videoeditor.ui.ManageVideosActivity;
import com.zalletia.videoeditor.ui.MixActivity;
import com.zalletia.videoeditor.ui.RotateActivity;
import com.zalletia.videoeditor.ui.SelectPicturesActivity;
import com.zalletia.videoeditor.ui.SelectSongsActivity;
import com.zalletia.videoeditor.ui.SelectVideosActivity;
import com.zalletia.videoeditor.ui.SpeedActivity;
import com.zalletia.videoeditor.ui.ToGifActivity;
import com.zalletia.videoeditor.ui.VideoDetailActivity;
import com.zalletia.videoeditor.ui.WaterMarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pickers and the library as a user reaches them, over a media store whose rows point at real
 * files made with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /** The device's media store for tests: one SQLite table per kind, so order and selection run as SQL. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * An in-memory database created in onCreate. It lives as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_data TEXT, title TEXT, date_modified INTEGER, resolution TEXT, duration INTEGER)");
            db.execSQL("CREATE TABLE audio (_data TEXT, title TEXT, artist TEXT, duration INTEGER, year TEXT, mime_type TEXT)");
            db.execSQL("CREATE TABLE images (_data TEXT, title TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order go straight to SQLite, so the app's own filters and
            // sort orders run as real SQL.
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI it was given, not a URI for the new row.
            db.insert(uri.getPathSegments().get(1), null, values);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(1), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The camera folder under the SD root, standing for videos not made by the app.
     */
    File dcim;
    /**
     * The app's cut output folder; videos here count as the app's own edits in the picker's
     * filters.
     */
    File mine;

    @Before
    public void setUp() {
        // Registers a fresh fake store before every test, so rows never carry over between tests.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        dcim = new File(AppDirectoryConstant.SD_ROOT_DIRECTORY, "DCIM");
        dcim.mkdirs();
        mine = new File(AppDirectoryConstant.APP_CUT_DIRECTORY);
        mine.mkdirs();
    }

    static void insert(Uri uri, Object... columnsAndValues) {
        ContentValues row = new ContentValues();
        // Arguments are column, value pairs; an odd count makes the last read go past the array.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Every value is stored as text. SQLite's INTEGER affinity turns "300" back into a
            // number, so date ordering stays numeric.
            row.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
    }

    /** A real video in dir and its media store row, as the device's scanner records it. */
    static File video(File dir, String title, double seconds, long modified) {
        File file = TestMedia.video(dir, title + ".mp4", 160, 120, seconds, false);
        // Each video row stores "160x120" and the length rounded to milliseconds, and the file
        // itself is registered with the shadows.
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, file.getAbsolutePath(),
                MediaStore.Video.Media.TITLE, title, MediaStore.Video.Media.DATE_MODIFIED, modified,
                MediaStore.Video.Media.RESOLUTION, "160x120", MediaStore.Video.Media.DURATION, Math.round(seconds * 1000));
        return file;
    }

    static File song(File dir, String file, String title, int ms) {
        File out = new File(dir, file);
        // The length is passed in seconds, so 1500 ms becomes "duration=1.5". ffmpeg picks WAV
        // from the extension.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + ms / 1000.0, out.getAbsolutePath());
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA, out.getAbsolutePath(),
                MediaStore.Audio.Media.TITLE, title, MediaStore.Audio.Media.ARTIST, "tester",
                MediaStore.Audio.Media.DURATION, ms, MediaStore.Audio.Media.YEAR, "2020",
                MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
        // Gives ShadowMediaPlayer a duration for this path and no preparation delay, so the song
        // picker's player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return out;
    }

    static File picture(File dir, String file, boolean row) {
        File out = new File(dir, file);
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "color=red:size=64x48", "-frames:v", "1", out.getAbsolutePath());
        // Stickers are made without rows, because the sticker picker lists the folder rather than
        // the store.
        if (row) {
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA, out.getAbsolutePath(),
                    MediaStore.Images.Media.TITLE, file);
        }
        return out;
    }

    /** Starts the activity from the intent that the app's own starter gave the host. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, with any onCreate work started
        // from the intent's extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity activity) {
        // Pops the oldest queued intent and fails at once when the activity started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static Activity host() {
        // A plain FragmentActivity as the caller, so each start method queues its intent on a
        // screen with no behaviour of its own.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Waits until the list has loaded count items, then lays it out tall enough to bind them all. */
    static RecyclerView loaded(View list, int count) {
        RecyclerView recycler = (RecyclerView) list;
        // The list must sit directly inside a SwipeRefreshLayout; otherwise the cast fails.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) recycler.getParent();
        // Both conditions are needed: a list mid-reload may still show the old count, so the
        // stopped spinner marks the new data as in.
        TestMedia.idleUntil(() -> !refresh.isRefreshing() && recycler.getAdapter().getItemCount() == count, 10000);
        // A fixed 480 by 4000 layout is tall enough that every row in these tests gets a bound
        // holder for row to find.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler;
    }

    static View row(RecyclerView list, int position) {
        // Returns null, and this throws, for a position that has no bound holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(RecyclerView list) {
        // Reads the data list straight from the app's ListAdapter rather than from the views.
        return ((ListAdapter<T, ?>) list.getAdapter()).getData();
    }

    static List<String> videoNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object video : items(list)) {
            names.add(((Video) video).getName());
        }
        return names;
    }

    @Test
    public void videoPickerListsVideosOnDiskAndReturnsTheTappedOne() {
        File a = video(dcim, "a_trip", 1, 100);
        video(mine, "b_cut", 2, 300);
        // A row whose file does not exist. The picker is expected to list only the two videos on
        // disk.
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, dcim + "/gone.mp4",
                MediaStore.Video.Media.TITLE, "gone", MediaStore.Video.Media.DATE_MODIFIED, 200);
        Activity host = host();
        SelectVideosActivity.startSelectVideosActivityForResult(host, 1);
        SelectVideosActivity picker = open(SelectVideosActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);

        RecyclerView list = loaded(picker.findViewById(R.id.recycler_view), 2);
        // The default order shows a_trip before b_cut.
        assertEquals("[a_trip, b_cut]", videoNames(list).toString());
        // A 1-second video shows as 00:01.
        assertEquals("00:01", ((TextView) row(list, 0).findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("00:02", ((TextView) row(list, 1).findViewById(R.id.tv_duration)).getText().toString());

        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(a.getAbsolutePath(), result.getStringExtra("videoPath"));
        assertEquals("a_trip", result.getStringExtra("name"));
        // The resolution extra has an uppercase X while the row stores lowercase, so the picker
        // builds it from what the file holds.
        assertEquals("160X120", result.getStringExtra("resolution"));
        // The duration only has to be within 100 ms of 1000.
        assertEquals(1000, result.getLongExtra("duration", 0), 100);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void sortMenuAndPullToRefreshReloadTheList() {
        video(dcim, "a_trip", 1, 100);
        video(mine, "b_cut", 1, 300);
        video(dcim, "c_park", 1, 200);
        Activity host = host();
        SelectVideosActivity.startSelectVideosActivityForResult(host, 1);
        SelectVideosActivity picker = open(SelectVideosActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        RecyclerView list = loaded(picker.findViewById(R.id.recycler_view), 3);
        Toolbar toolbar = picker.findViewById(R.id.toolbar);

        // Dates are a 100, c 200, b 300. So newest first gives b, c, a, oldest first gives a, c,
        // b, the edit filter keeps only the cut-folder b_cut, and the other filter keeps a and c.
        assertEquals("[a_trip, b_cut, c_park]", sortBy(toolbar, R.id.menu_video_all, list, 3));
        assertEquals("[b_cut, c_park, a_trip]", sortBy(toolbar, R.id.menu_date_new, list, 3));
        // The chosen menu item is marked by a coloured span in its title, and the item chosen
        // before it loses the mark.
        assertTrue(isMarked(toolbar.getMenu().findItem(R.id.menu_date_new)));
        assertTrue(!isMarked(toolbar.getMenu().findItem(R.id.menu_video_all)));
        assertEquals("[a_trip, c_park, b_cut]", sortBy(toolbar, R.id.menu_date_old, list, 3));
        assertEquals("[b_cut]", sortBy(toolbar, R.id.menu_video_edit, list, 1));
        assertEquals("[a_trip, c_park]", sortBy(toolbar, R.id.menu_video_old, list, 2));

        // d_new arrives after the last choice. The refreshed list keeps that filter, so d_new
        // joins a_trip and c_park and b_cut stays out.
        video(dcim, "d_new", 1, 400);
        pull(picker.findViewById(R.id.swipe_refresh_layout));
        loaded(list, 3);
        assertEquals("[a_trip, c_park, d_new]", videoNames(list).toString());
    }

    static String sortBy(Toolbar toolbar, int item, RecyclerView list, int count) {
        // Runs earlier menu work first, so the action starts from a settled state.
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().performIdentifierAction(item, 0);
        loaded(list, count);
        // Runs the looper again after loading, so the menu titles are re-marked before isMarked
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return videoNames(list).toString();
    }

    static boolean isMarked(MenuItem item) {
        CharSequence title = item.getTitle();
        // A title counts as marked when it is a Spanned with at least one ForegroundColorSpan.
        return title instanceof Spanned
                && ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length > 0;
    }

    /**
     * A finger pulls the list down past the refresh distance and lets go. The host's animation
     * runner never tells the spinner its animation ended, so the test makes the spinner's call.
     */
    static void pull(SwipeRefreshLayout layout) {
        // Every event uses one time. The finger goes down at y 100 and moves in 100-pixel steps to
        // 1300, a 1200-pixel pull, before lifting.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 100; y <= 1300; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 1300, 0));
        assertTrue(layout.isRefreshing());
        // Reads the layout's private mListener field by reflection and calls it, standing in for
        // the spinner's end-of-animation call.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    @Test
    public void editorEntriesOpenTheirEditorWithTheChosenVideo() {
        // b_cut is dated later than a_trip, yet the default order puts it at row 1, which is the
        // row clicked below.
        File b = video(mine, "b_cut", 1, 300);
        video(dcim, "a_trip", 1, 100);
        // Index i is the type passed to the picker, the same number MainActivity's card at
        // position i sends.
        Class<?>[] editors = {CutActivity.class, CropActivity.class, MixActivity.class, RotateActivity.class,
                WaterMarkActivity.class, DelogoActivity.class, AddSoundActivity.class, SpeedActivity.class,
                CompressActivity.class, ToGifActivity.class};
        Activity host = host();
        for (int type = 0; type < editors.length; type++) {
            // A plain start, not for a result, so started(host) pops it from the ordinary queue.
            SelectVideosActivity.startSelectVideosActivity(host, type);
            SelectVideosActivity picker = open(SelectVideosActivity.class, started(host));
            RecyclerView list = loaded(picker.findViewById(R.id.recycler_view), 2);
            row(list, 1).performClick();
            // Instead of returning a result, the picker starts the matching editor with the
            // video's extras and finishes.
            Intent editor = started(picker);
            assertEquals(editors[type].getName(), editor.getComponent().getClassName());
            assertEquals(b.getAbsolutePath(), editor.getStringExtra("videoPath"));
            assertEquals("b_cut", editor.getStringExtra("name"));
            assertEquals("160X120", editor.getStringExtra("resolution"));
            assertEquals(1000, editor.getLongExtra("duration", 0), 100);
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void myWorksShowsVideosAndPicturesTabs() {
        // One video in the app's folder, one in DCIM, and two pictures with store rows.
        File b = video(mine, "b_cut", 1, 300);
        video(dcim, "a_trip", 1, 100);
        File jpg = picture(dcim, "x.jpg", true);
        picture(dcim, "y.png", true);
        Activity host = host();
        ManageVideosActivity.startManageVideosActivity(host);
        ManageVideosActivity works = open(ManageVideosActivity.class, started(host));
        // Waits for the pager to create both tab fragments before their views are read.
        TestMedia.idleUntil(() -> works.getSupportFragmentManager().getFragments().size() == 2, 5000);

        List<String> texts = new ArrayList<>();
        // This file's collectTexts keeps empty texts and hidden views, unlike StartTest's, so the
        // two tab labels must be the only texts.
        collectTexts(works.findViewById(R.id.view_pager_tab), texts);
        assertEquals("[视频, 图片]", texts.toString());
        List<Fragment> tabs = works.getSupportFragmentManager().getFragments();
        // Each tab lists two items: both videos in one, both pictures in the other.
        RecyclerView videos = loaded(tabs.get(0).getView().findViewById(R.id.recycler_view), 2);
        RecyclerView pictures = loaded(tabs.get(1).getView().findViewById(R.id.recycler_view), 2);

        // Row 1 of the video tab is b_cut, whose path the detail intent must carry.
        row(videos, 1).performClick();
        Intent detail = started(works);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), detail.getStringExtra("videoPath"));
        VideoDetailActivity player = open(VideoDetailActivity.class, detail);
        // Opened from the library, the player hides its action bar.
        assertEquals(View.GONE, player.findViewById(R.id.ll_action).getVisibility());

        // The picture's title is shown without its extension.
        assertEquals("x", ((TextView) row(pictures, 0).findViewById(R.id.tv_title)).getText().toString());
        row(pictures, 0).performClick();
        Intent viewer = started(works);
        assertEquals(GifDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture path under the "videoPath" extra, as the video screens do.
        assertEquals(jpg.getAbsolutePath(), viewer.getStringExtra("videoPath"));
        GifDetailActivity gif = open(GifDetailActivity.class, viewer);
        assertEquals(View.GONE, gif.findViewById(R.id.ll_action).getVisibility());
        // The library stays open under the screens it starts.
        assertTrue(!works.isFinishing());
    }

    static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void picturePickerReturnsAPictureOrASticker() {
        // Three pictures have rows, but only two are listed: the GIF is left out. y.png sits at
        // row 1, behind x.jpg.
        File png = picture(dcim, "y.png", true);
        picture(dcim, "x.jpg", true);
        picture(dcim, "z.gif", true);
        Activity host = host();
        SelectPicturesActivity.startSelectPicturesActivityForResult(host, false, 2);
        SelectPicturesActivity picker = open(SelectPicturesActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        RecyclerView list = loaded(picker.findViewById(R.id.recycler_view), 2);
        row(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(png.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("videoPath"));
        assertEquals("y", shadowOf(picker).getResultIntent().getStringExtra("name"));

        File stickers = new File(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY);
        clear(stickers);
        picture(stickers, "s1.png", false);
        File s2 = picture(stickers, "s2.png", false);
        // With true, the picker lists the sticker folder's files instead of store rows.
        SelectPicturesActivity.startSelectPicturesActivityForResult(host, true, 2);
        SelectPicturesActivity stickerPicker = open(SelectPicturesActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        list = loaded(stickerPicker.findViewById(R.id.recycler_view), 2);
        // The sticker order is not fixed, so s2's position is looked up before clicking.
        int at = ((Picture) items(list).get(0)).getName().equals("s2") ? 0 : 1;
        row(list, at).performClick();
        assertEquals(s2.getAbsolutePath(), shadowOf(stickerPicker).getResultIntent().getStringExtra("videoPath"));

        SelectPicturesActivity.startSelectPicturesActivityForResult(host, true, 2);
        SelectPicturesActivity backed = open(SelectPicturesActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        // Backing out without a choice must return RESULT_CANCELED and finish.
        backed.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
        assertTrue(backed.isFinishing());
    }

    static void clear(File dir) {
        // listFiles returns null when the folder does not exist, hence the check.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Removes only top-level files and empty subfolders; File.delete returns false for
                // a subfolder that still holds files.
                f.delete();
            }
        }
        // Makes sure the folder exists even if it was missing.
        dir.mkdirs();
    }

    @Test
    public void songPickerGroupsByInitialPlaysAndReturnsTheSong() {
        File music = new File(AppDirectoryConstant.SD_ROOT_DIRECTORY, "Music");
        music.mkdirs();
        File beijing = song(music, "bj.wav", "北京", 3000);
        song(music, "aj.wav", "安静", 2000);
        song(music, "bb.wav", "Blue", 1500);
        song(music, "ding.wav", "叮", 1000);
        // A song with an empty title, to check how a title with no initial is grouped.
        song(music, "untitled.wav", "", 2500);
        Activity host = host();
        SelectSongsActivity.startSelectSongsActivityForResult(host, 1);
        SelectSongsActivity picker = open(SelectSongsActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        // Seven items: three headers and four songs. The 1000 ms song is not among them.
        RecyclerView list = loaded(picker.findViewById(R.id.recycler_view), 7);

        List<String> rows = new ArrayList<>();
        for (Object item : items(list)) {
            Song song = (Song) item;
            // Headers show as "#" plus their initial. Songs show their display name, which is
            // empty for the untitled one.
            rows.add(song.getItemType().equals(Song.Header) ? "#" + song.getInitial() : song.getDisplayName());
        }
        // a title that gives no initial is grouped under #
        assertEquals("[##, , #a, 安静, #b, Blue, 北京]", rows.toString());
        // Row 2 is the "a" header, and its title view shows the initial alone.
        assertEquals("a", ((TextView) row(list, 2).findViewById(R.id.tv_title)).getText().toString());

        // Row 6 is the 3000 ms song. Its icon toggles playback and its add button returns it.
        View beijingRow = row(list, 6);
        beijingRow.findViewById(R.id.iv_icon).performClick();
        android.widget.SeekBar progress = beijingRow.findViewById(R.id.progress_horizontal);
        // Up to 10 s: each pass advances the looper clock by 100 ms and sleeps 20 ms of real time,
        // until the seek bar moves.
        long end = System.currentTimeMillis() + 10000;
        while (progress.getProgress() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        // The player shared through RxAudioPlayer's single instance, read to check its playing
        // state directly.
        android.media.MediaPlayer player = com.github.piasy.rxandroidaudio.RxAudioPlayer.getInstance().getMediaPlayer();
        assertTrue(player.isPlaying());
        assertTrue(progress.getProgress() > 0);
        // A second tap on the same icon stops playback.
        beijingRow.findViewById(R.id.iv_icon).performClick();
        assertTrue(!player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();

        beijingRow.findViewById(R.id.tv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife turns clicks back on for the later tests
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(beijing.getAbsolutePath(), result.getStringExtra("videoPath"));
        // The duration extra is an int taken from the row, 3000 ms here.
        assertEquals(3000, result.getIntExtra("duration", 0));
        assertEquals("北京", result.getStringExtra("name"));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyStoreGivesEmptyLists() {
        Activity host = host();
        // All four screens are started on the same host and queue in order.
        SelectVideosActivity.startSelectVideosActivityForResult(host, 1);
        SelectPicturesActivity.startSelectPicturesActivityForResult(host, false, 1);
        SelectSongsActivity.startSelectSongsActivityForResult(host, 1);
        ManageVideosActivity.startManageVideosActivity(host);
        List<View> refreshes = new ArrayList<>();
        // Pops and opens queued intents until the queue is empty.
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) classOf(intent), intent);
            // A second of looper time lets the library create its tab fragments before their lists
            // are collected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            collectLists(screen.getWindow().getDecorView(), refreshes);
        }
        // Five lists are expected: three pickers plus the library's two tabs.
        assertEquals(5, refreshes.size());
        for (View list : refreshes) {
            // Each list must finish refreshing before its empty count counts as final.
            TestMedia.idleUntil(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing(), 10000);
            assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        }
    }

    static Class<?> classOf(Intent intent) {
        try {
            // The started intent names its target class, which open needs.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void collectLists(View view, List<View> lists) {
        // A RecyclerView is collected without descending into it, so its rows are never searched.
        if (view instanceof RecyclerView) {
            lists.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }
}
