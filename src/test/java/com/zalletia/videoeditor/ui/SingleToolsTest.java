package com.zalletia.videoeditor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.newui.UIMainActivity;
import com.zalletia.videoeditor.widget.CropView;
import com.zalletia.videoeditor.widget.RangeSeekBar;
import com.zalletia.videoeditor.widget.VideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Each single-video tool as a user runs it: its entry on the home screen, the video tapped in the
 * list, the tool's own controls, the save item, then the result screen's file probed with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SingleToolsTest {

    static final String BLACK = "color=black:size=320x240:rate=25:duration=1";

    @Before
    public void endAnimationsAtOnce() {
        // the cut strip's position marker animates; on the paused test clock its frames never end
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @Test
    public void cutKeepsTheChosenRangeOfAtLeast3s() {
        // black, white from 3 s on; the cut copies the streams, so it starts on a key frame (one a second)
        File video = make("clip.mp4", "color=black:size=320x240:rate=25:duration=8",
                "drawbox=x=0:y=0:w=320:h=240:color=white:t=fill:enable='gte(t,3)'");
        CutActivity cut = open(R.id.tv_video_cutter, video);
        RangeSeekBar bar = (RangeSeekBar) ((LinearLayout) cut.findViewById(R.id.ll_seek_bar)).getChildAt(0);
        float left = dp(bar, 35);
        float track = bar.getWidth() - 2 * left;
        float y = bar.getHeight() / 2f;
        // the right thumb from 8 s to 6 s, then the left one from 0 s towards 5 s: it stops 3 s before
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + track + dp(bar, 6), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left + track * 6.05f / 8, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // while the right thumb is held, the player stays on the frame under it
        VideoPlayerView player = cut.findViewById(R.id.video_player_view);
        assertEquals(6050, player.getExoPlayer().getCurrentPosition(), 100);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left + track * 6.05f / 8, y, 0));
        drag(bar, left - dp(bar, 6), y, left + track * 5 / 8, y);

        File out = save(cut);
        assertIn(AppDirectoryConstant.APP_CUT_DIRECTORY, "clip\\d+_cut\\.mp4", out);
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(out, "v:0", "stream=duration")), 0.15);
        assertEquals(319, brightBox(out)[2]);
    }

    @Test
    public void cropFrameBecomesTheOutputSize() {
        File video = TestMedia.video(dir(), "wide.mp4", 320, 240, 1, false);
        CropActivity crop = open(R.id.tv_video_size, video);
        CropView frame = crop.findViewById(R.id.clip_view);
        RectF area = frame.getCroppedRect();
        // free mode: the bottom right corner dragged to the middle of the picture
        drag(frame, area.right, area.bottom, area.centerX(), area.centerY());
        File out = save(crop);
        assertIn(AppDirectoryConstant.APP_CROP_DIRECTORY, "wide\\d+_crop\\.mp4", out);
        near(new int[]{160, 120}, size(out), 2);

        int[][] ratios = {{R.id.tv_1_1, 240, 240}, {R.id.tv_3_4, 180, 240}, {R.id.tv_4_3, 320, 240},
                {R.id.tv_16_9, 320, 180}, {R.id.tv_9_16, 134, 240}};
        for (int[] ratio : ratios) {
            crop.findViewById(ratio[0]).performClick();
            int[] size = size(save(crop));
            near(new int[]{ratio[1], ratio[2]}, size, 2);
            assertTrue(size[0] % 2 == 0 && size[1] % 2 == 0);
        }
    }

    @Test
    public void cropOfAPortraitPhoneVideo() {
        // 320x240 frames that a phone shows turned a quarter, as 240x320
        File frames = make("frames.mp4", BLACK, "null");
        File video = new File(dir(), "portrait.mp4");
        TestMedia.ffmpeg("-y", "-i", frames.getAbsolutePath(), "-c", "copy", "-metadata:s:v:0", "rotate=90", video.getAbsolutePath());
        TestMedia.register(video);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        CropActivity crop = open(R.id.tv_video_size, video);
        crop.findViewById(R.id.tv_9_16).performClick();
        near(new int[]{180, 320}, size(save(crop)), 2);
    }

    @Test
    public void rotateTurnsThePicture() {
        // a white mark in the top left corner of a 320x240 picture
        File video = make("mark.mp4", BLACK, "drawbox=x=20:y=20:w=60:h=40:color=white:t=fill");
        RotateActivity rotate = open(R.id.tv_video_rotate, video);
        Object[][] turns = {{R.id.rb_rotate_90, 240, 320, "right top"}, {R.id.rb_rotate_180, 320, 240, "right bottom"},
                {R.id.rb_rotate_270, 240, 320, "left bottom"}};
        for (Object[] turn : turns) {
            rotate.findViewById((Integer) turn[0]).performClick();
            File out = save(rotate);
            assertIn(AppDirectoryConstant.APP_ROTATE_DIRECTORY, "mark\\d+_rotate\\.mp4", out);
            assertArrayEquals(new int[]{(Integer) turn[1], (Integer) turn[2]}, size(out));
            int[] mark = brightBox(out);
            int w = (Integer) turn[1];
            int h = (Integer) turn[2];
            assertEquals(turn[3], (mark[0] + mark[2] < w ? "left" : "right") + " " + (mark[1] + mark[3] < h ? "top" : "bottom"));
        }
    }

    @Test
    public void delogoClearsTheChosenFrameOnly() {
        File video = make("logo.mp4", BLACK, "drawbox=x=20:y=20:w=60:h=40:color=white:t=fill,"
                + "drawbox=x=220:y=160:w=60:h=40:color=white:t=fill");
        DelogoActivity delogo = open(R.id.tv_watermark_remove, video);
        CropView frame = delogo.findViewById(R.id.clip_view);
        RectF area = frame.getCroppedRect();
        float scale = area.width() / 320;
        // the frame around the logo: video pixels 10..90 x 10..70
        drag(frame, area.left, area.top, area.left + 10 * scale, area.top + 10 * scale);
        drag(frame, area.right, area.bottom, area.left + 90 * scale, area.top + 70 * scale);

        File out = save(delogo);
        assertIn(AppDirectoryConstant.APP_DELOGO_DIRECTORY, "logo\\d+_delogo\\.mp4", out);
        // only the other white box is left
        near(new int[]{220, 160, 279, 199}, brightBox(out), 3);
    }

    static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        return dir;
    }

    /** A video from the lavfi source through the filter, with a key frame each second. */
    static File make(String name, String source, String filter) {
        File out = new File(dir(), name);
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", source, "-vf", filter,
                "-c:v", "libx264", "-preset", "ultrafast", "-g", "25", "-pix_fmt", "yuv420p", out.getAbsolutePath());
        TestMedia.register(out);
        return out;
    }

    /** Taps the home screen's entry, then the video in the list; returns the editor it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int entry, File video) {
        Activity home = Robolectric.buildActivity(UIMainActivity.class).setup().get();
        home.findViewById(entry).performClick();
        Intent editor = next(tapInList(next(home), video));
        try {
            Class<T> type = (Class<T>) Class.forName(editor.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, editor).setup().visible().get();
            // the player reports the video's size, the views lay out again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the video list the intent asks for, with the media store holding only the video, and taps it. */
    static Activity tapInList(Intent list, File video) {
        TestMedia.listVideos(video);
        Activity activity = Robolectric.buildActivity(SelectVideosActivity.class, list).setup().visible().get();
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        TestMedia.idleUntil(() -> videos.getChildCount() > 0, 10000);
        videos.getChildAt(0).performClick();
        return activity;
    }

    /** Taps save and waits for the result screen; returns the file it plays. */
    static File save(Activity editor) {
        return new File(saved(editor).getStringExtra("videoPath"));
    }

    /** Taps save and returns the intent that opens the result screen in save mode. */
    static Intent saved(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        Intent detail = next(editor);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isSavePreview", false));
        return detail;
    }

    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        TestMedia.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    static int[] size(File video) {
        return new int[]{Integer.parseInt(TestMedia.probe(video, "v:0", "stream=width")),
                Integer.parseInt(TestMedia.probe(video, "v:0", "stream=height"))};
    }

    /** Left, top, right, bottom of the bright pixels in the video's first frame. */
    static int[] brightBox(File video) {
        try {
            int width = size(video)[0];
            File raw = File.createTempFile("frame", ".gray");
            TestMedia.ffmpeg("-y", "-i", video.getAbsolutePath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray",
                    raw.getAbsolutePath());
            byte[] pixels = Files.readAllBytes(raw.toPath());
            int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
            for (int i = 0; i < pixels.length; i++) {
                if ((pixels[i] & 0xff) > 128) {
                    int x = i % width;
                    int y = i / width;
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
            return box;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static void assertIn(String folder, String name, File out) {
        assertEquals(folder, out.getParent() + "/");
        assertTrue(out.getName(), out.getName().matches(name));
    }

    static void near(int[] expected, int[] actual, int tolerance) {
        for (int i = 0; i < expected.length; i++) {
            assertTrue(java.util.Arrays.toString(actual), Math.abs(expected[i] - actual[i]) <= tolerance);
        }
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static float dp(View view, float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
