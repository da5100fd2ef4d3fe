/*
 * Drives each single-video editor through Robolectric the way the home screen and the picker
 * would, or starts it directly with the extras editorIntent builds, then asserts on the file it
 * saves. openFromHome and pickerReplacesTheVideoUnderEdit chain activities by taking the intent
 * each one recorded through its shadow and building the next activity from it. save clicks the
 * menu item and polls the editor's started activities until the result screen appears. output
 * turns that screen's videoPath extra into a file that must exist. The checks cover the saved
 * path, stream durations and codecs, the encoder settings text inside the file, and file sizes.
 */
package com.zalletia.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.newui.UIMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Speed, compress and to-GIF as a user runs them: home entry, video list, tap, set the control,
 * save; the output is probed with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoToolsTest {

    /**
     * Every clip is written under Robolectric's external storage directory, while the outputs land
     * in the AppDirectoryConstant folders that the path assertions compare against.
     */
    private final File dir = Environment.getExternalStorageDirectory();

    @Test
    public void speedWithSoundFromHomeEntry() {
        File clip = TestMedia.video(dir, "clip.mp4", 160, 120, 4, true);
        Activity speed = openFromHome(R.id.tv_speed_change, SpeedActivity.class, clip);
        SeekBar bar = speed.findViewById(R.id.speed_seek_bar);
        bar.setProgress(733); // 1.6: picture and sound both 1.6x
        assertEquals(String.format(speed.getString(R.string.format_speed), 1.6f),
                ((TextView) speed.findViewById(R.id.tv_speed)).getText().toString());

        File out = output(save(speed, VideoDetailActivity.class));
        // The saved name is the source's base name, then a number, then the tool suffix. The
        // number is 1 on a first save and goes up when that name is taken, as big2 and taken1 show
        // below.
        assertEquals(AppDirectoryConstant.APP_SPEED_DIRECTORY + "clip1_speed.mp4", out.getPath());
        // A 4 s clip at 1.6x lasts 4 / 1.6 = 2.5 s. Each stream is probed on its own with 0.15 s
        // slack, so picture and sound must be sped up alike.
        assertEquals(2.5, Double.parseDouble(TestMedia.probe(out, "v:0", "stream=duration")), 0.15);
        assertEquals(2.5, Double.parseDouble(TestMedia.probe(out, "a:0", "stream=duration")), 0.15);
        assertEquals("aac", TestMedia.probe(out, "a:0", "stream=codec_name"));
    }

    @Test
    public void speedWithoutSoundTakesTheSilentPath() {
        File clip = TestMedia.video(dir, "mute.mp4", 160, 120, 2, false);
        // Built straight from editorIntent, skipping home and the picker, so only the editor and
        // its save are exercised.
        Activity speed = Robolectric.buildActivity(SpeedActivity.class, editorIntent(clip)).setup().get();
        ((SeekBar) speed.findViewById(R.id.speed_seek_bar)).setProgress(0); // 0.5: setpts 2.0

        File out = output(save(speed, VideoDetailActivity.class));
        // At 0.5x the 2 s silent clip doubles to about 4 s.
        assertEquals(4.0, TestMedia.duration(out), 0.3);
        // No audio stream may appear in the output of a clip that had none.
        assertEquals("", TestMedia.probe(out, "a", "stream=codec_name"));
    }

    @Test
    public void compressControlSetsCrf() throws Exception {
        File clip = TestMedia.video(dir, "big.mp4", 320, 240, 2, false);
        Activity compress = openFromHome(R.id.tv_video_compress, CompressActivity.class, clip);
        SeekBar bar = compress.findViewById(R.id.compress_seek_bar);
        // Saving twice from the same screen, at the lowest and then the highest setting, yields
        // two files to compare.
        bar.setProgress(0);
        File light = output(save(compress, VideoDetailActivity.class));
        bar.setProgress(bar.getMax());
        assertEquals(String.format(compress.getString(R.string.format_compress), 100f),
                ((TextView) compress.findViewById(R.id.tv_compress)).getText().toString());
        File strong = output(save(compress, VideoDetailActivity.class));

        assertEquals(AppDirectoryConstant.APP_COMPOSE_DIRECTORY + "big2_compress.mp4", strong.getPath());
        // x264 writes its settings into the stream: 14 + 100 * 0.2 = 34
        assertTrue(new String(Files.readAllBytes(strong.toPath()), StandardCharsets.ISO_8859_1).contains("crf=34.0"));
        // Progress 0 gives the base CRF of 14. A higher CRF costs quality, so the file at 34 must
        // come out at less than half the size of the one at 14.
        assertTrue(new String(Files.readAllBytes(light.toPath()), StandardCharsets.ISO_8859_1).contains("crf=14.0"));
        assertTrue(strong.length() < light.length() / 2);
    }

    @Test
    public void toGifOpensTheGifScreen() {
        File clip = TestMedia.video(dir, "anim.mp4", 160, 120, 1, true);
        Activity toGif = openFromHome(R.id.tv_make_gif, ToGifActivity.class, clip);
        // Unlike the video tools, the GIF tool opens GifDetailActivity, and its videoPath extra
        // names a .gif file.
        Intent detail = save(toGif, GifDetailActivity.class);
        String gif = detail.getStringExtra("videoPath");
        assertEquals(AppDirectoryConstant.APP_GIF_DIRECTORY + "anim1_gif.gif", gif);
        assertEquals("gif", TestMedia.probe(new File(gif), "v:0", "stream=codec_name"));

        Activity shown = Robolectric.buildActivity(GifDetailActivity.class, detail).setup().get();
        ImageView picture = shown.findViewById(R.id.iv_picture);
        // The GIF is shown asynchronously, so the test polls for up to 20 s until the ImageView
        // has a drawable before checking ll_action.
        TestMedia.idleUntil(() -> picture.getDrawable() != null, 20000);
        assertTrue(shown.findViewById(R.id.ll_action).isShown());
    }

    @Test
    public void toGifBesideATakenNameShowsAndCancelsTheNewFile() throws Exception {
        File clip = TestMedia.video(dir, "taken.mp4", 160, 120, 1, false);
        File earlier = new File(AppDirectoryConstant.APP_GIF_DIRECTORY, "taken1_gif.gif");
        // A one-byte file occupies the first name, so the save has to pick another one.
        Files.write(earlier.toPath(), new byte[]{1});
        Activity toGif = Robolectric.buildActivity(ToGifActivity.class, editorIntent(clip)).setup().get();
        Intent detail = save(toGif, GifDetailActivity.class);
        File gif = output(detail);
        // The new output must not reuse the occupied name.
        assertNotEquals(earlier, gif);

        Robolectric.buildActivity(GifDetailActivity.class, detail).setup().get()
                .findViewById(R.id.tv_cancel).performClick();
        // idles the looper too, where ButterKnife turns clicks back on for the later tests
        TestMedia.idleUntil(() -> !gif.exists(), 1000);
        // The earlier file still holds its single byte, so neither the save nor the cancel wrote
        // to it or deleted it.
        assertEquals(1, earlier.length());
    }

    @Test
    public void pickerReplacesTheVideoUnderEdit() {
        File first = TestMedia.video(dir, "first.mp4", 160, 120, 1, false);
        File second = TestMedia.video(dir, "second.mp4", 160, 120, 1, false);
        Activity compress = Robolectric.buildActivity(CompressActivity.class, editorIntent(first)).setup().get();
        TestMedia.listVideos(first, second);
        compress.findViewById(R.id.player_view).performClick();
        // Tapping the player view starts the picker for a result, with request code 1.
        ShadowActivity.IntentForResult request = shadowOf(compress).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // Robolectric records that start a second time as a plain started activity. It is drained
        // here so that the later getNextStartedActivity polling in save does not return the picker
        // intent instead of the result screen.
        shadowOf(compress).getNextStartedActivity(); // the same start

        Activity picker = Robolectric.buildActivity(SelectVideosActivity.class, request.intent).setup().get();
        // Position 1 is second.mp4, as the output name checked below confirms. The tap makes the
        // picker set its result and finish.
        tapVideo(picker, 1);
        assertTrue(picker.isFinishing());
        // Activities built separately get no results delivered between them, so the picker's
        // result intent is handed to the editor by hand.
        shadowOf(compress).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        File out = output(save(compress, VideoDetailActivity.class));
        // The output is named after the replacement video, which shows the editor now works on it.
        assertEquals(AppDirectoryConstant.APP_COMPOSE_DIRECTORY + "second1_compress.mp4", out.getPath());
    }

    /** Home entry -> list of the given videos -> tap the first -> the editor it starts. */
    static Activity openFromHome(int entry, Class<? extends Activity> editor, File... videos) {
        TestMedia.listVideos(videos);
        // A fresh home screen is built each time. The intent its entry recorded builds the picker,
        // so that entry's extras decide which editor the tap opens.
        Activity home = Robolectric.buildActivity(UIMainActivity.class).setup().get();
        home.findViewById(entry).performClick();
        Activity list = Robolectric.buildActivity(SelectVideosActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        tapVideo(list, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Fails if the picker started any editor other than the expected one.
        assertEquals(editor.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(editor, next).setup().get();
    }

    static void tapVideo(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The list fills asynchronously, and getChildAt returns null until a child exists at that
        // index, so the test polls for up to 20 s.
        TestMedia.idleUntil(() -> recycler.getChildCount() > position, 20000);
        recycler.getChildAt(position).performClick();
    }

    /** The extras VideoFragment gives an editor for a tapped video. */
    static Intent editorIntent(File video) {
        // Duration goes in as milliseconds rounded from the probed seconds, for example 2.0 s
        // becomes 2000. It is stored as a long, because Math.round of a double returns long.
        return new Intent().putExtra("videoPath", video.getPath())
                .putExtra("duration", Math.round(TestMedia.duration(video) * 1000));
    }

    /** Taps save and waits for the result screen (in save mode); returns the intent that opens it. */
    static Intent save(Activity editor, Class<? extends Activity> result) {
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        Intent[] next = new Intent[1];
        // Saving runs in the background for up to 60 s. The intent is kept in a one-slot array
        // because a lambda can only capture effectively final locals.
        TestMedia.idleUntil(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null, 60000);
        assertEquals(result.getName(), next[0].getComponent().getClassName());
        // A missing extra reads as false, so this fails if the editor left it out.
        assertTrue(next[0].getBooleanExtra("isSavePreview", false));
        return next[0];
    }

    static File output(Intent result) {
        File out = new File(result.getStringExtra("videoPath"));
        // The path is the assertion message, so a failure names the file that was not written.
        assertTrue(out.getPath(), out.isFile());
        return out;
    }

}
