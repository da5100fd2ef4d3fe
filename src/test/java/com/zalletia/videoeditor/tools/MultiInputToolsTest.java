/*
 * Drives the multi-input editing screens end to end under Robolectric. Each test builds an
 * activity with start, answers the picker activities it launches with pick and picked, clicks list
 * tiles and menu items, and finally calls save. Save waits for the render to open the result
 * screen and returns the output path. Inputs are generated with TestMedia.ffmpeg, and outputs are
 * checked through TestMedia.probe and duration and through the pixel and sample helpers centre and
 * peak. After every UI action, frames advances the main looper so that layout and posted work run
 * before the next step; the tests rely on that order.
 */
package com.zalletia.videoeditor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.adapter.MixVideoAdapter;
import com.zalletia.videoeditor.ui.AddSoundActivity;
import com.zalletia.videoeditor.ui.MixActivity;
import com.zalletia.videoeditor.ui.SelectPicturesActivity;
import com.zalletia.videoeditor.ui.SelectSongsActivity;
import com.zalletia.videoeditor.ui.SelectVideosActivity;
import com.zalletia.videoeditor.ui.SongPhotosActivity;
import com.zalletia.videoeditor.ui.VideoDetailActivity;
import com.zalletia.videoeditor.ui.WaterMarkActivity;
import com.zalletia.videoeditor.widget.RangeSeekBar;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The tools that take several inputs (merge, watermark, add music, photos to video), run as a user
 * runs them: pickers answer as the pickers do, save renders through Debian's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiInputToolsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so generated inputs
     * and the scratch files of centre and peak never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mixJoinsPickedVideosInOrder() throws Exception {
        File a = TestMedia.video(tmp.getRoot(), "clip a.mp4", 320, 240, 2, true);
        File b = TestMedia.video(tmp.getRoot(), "b.mp4", 160, 120, 3, true);
        // With no picked extras in the intent, the save menu must refuse with a toast instead of
        // rendering.
        MixActivity empty = start(MixActivity.class, new Intent());
        shadowOf(empty).clickMenuItem(R.id.menu_save);
        assertEquals("请先选择视频文件", ShadowToast.getTextOfLatestToast());
        MixActivity mix = start(MixActivity.class, picked(a));
        // Position 1 is the tile after the first clip; clicking its picture opens the video picker
        // that pick then answers.
        clickTile(mix, 1, R.id.iv_picture);
        pick(mix, SelectVideosActivity.class, picked(b));
        // After two clips the adapter reports three items, one more than the clips themselves.
        assertEquals(3, this.<RecyclerView>view(mix, R.id.recycler_view).getAdapter().getItemCount());

        File out = save(mix);
        // The output is named after the first clip with its space dropped, so "clip a.mp4" becomes
        // clipa followed by digits and _mix.mp4, inside a Mixing folder.
        assertTrue(out.getPath().matches(".*/Mixing/clipa\\d+_mix\\.mp4"));
        // The 2 s and 3 s clips add up to 5 s, with 0.2 s allowed for encoder rounding.
        assertEquals(5.0, TestMedia.duration(out), 0.2);
        // Both inputs carry sound, so the first audio stream of the result must exist and be AAC.
        assertEquals("aac", TestMedia.probe(out, "a:0", "stream=codec_name"));
    }

    @Test
    public void watermarkShowsOnlyInChosenWindow() throws Exception {
        File video = TestMedia.video(tmp.getRoot(), "v.mp4", 320, 240, 6, false);
        File red = new File(tmp.getRoot(), "red.png");
        // A single red 80x60 frame serves as the watermark picture.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "color=red:size=80x60", "-frames:v", "1", red.getPath());
        WaterMarkActivity activity = start(WaterMarkActivity.class, picked(video));
        activity.findViewById(R.id.tv_picture).performClick();
        pick(activity, SelectPicturesActivity.class, picked(red));
        // Drag the window's start thumb to the middle: the window is now 3 s to 6 s.
        RangeSeekBar bar = (RangeSeekBar) this.<ViewGroup>view(activity, R.id.ll_seek_bar).getChildAt(0);
        // The gesture starts at 2% of the width, which is where the start thumb sits at the left
        // end of the bar.
        float from = bar.getWidth() * 0.02f;
        // A full down, move and up sequence is sent so that the bar receives a complete drag.
        touch(bar, MotionEvent.ACTION_DOWN, from);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);

        File out = save(activity);
        assertTrue(out.getPath().matches(".*/Sticker/v\\d+_sticker\\.mp4"));
        // At 1 s, before the window opens, the centre pixel must still match the source video.
        assertTrue(near(centre(video, 1.0), centre(out, 1.0)));
        // At 4.5 s, inside the 3 s to 6 s window, the centre must differ from the source and be
        // red within the 40-per-channel tolerance of near.
        assertFalse(near(centre(video, 4.5), centre(out, 4.5)));
        assertTrue(near(new byte[]{(byte) 255, 0, 0}, centre(out, 4.5)));
    }

    @Test
    public void addSoundMixesSongWithVideoSound() throws Exception {
        File video = TestMedia.video(tmp.getRoot(), "clip.mp4", 320, 240, 3, true);
        // The 8 s song is longer than the 3 s video, so the length of the result shows which input
        // wins.
        File song = audio("song.m4a", 8);
        AddSoundActivity activity = start(AddSoundActivity.class, picked(video));
        activity.findViewById(R.id.btn_add).performClick();
        pick(activity, SelectSongsActivity.class, picked(song));
        // Once a song is picked, the add button hides and the song's file name is shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());
        assertEquals("song.m4a", this.<TextView>view(activity, R.id.tv_song).getText().toString());

        File out = save(activity);
        assertTrue(out.getPath().matches(".*/AddSound/clip\\d+_sound\\.mp4"));
        // The result keeps the video's 3 s length rather than the song's 8 s.
        assertEquals(3.0, TestMedia.duration(out), 0.2);
        // The mixed audio track is expected to have two channels.
        assertEquals("2", TestMedia.probe(out, "a:0", "stream=channels"));
    }

    @Test
    public void photosBecomeFiveSecondsEachAtLargestSize() throws Exception {
        File wide = picture("wide.png", 320, 180);
        File tall = picture("tall.jpg", 200, 240);
        File song = audio("song.m4a", 12);
        SongPhotosActivity activity = start(SongPhotosActivity.class, new Intent());
        // No click comes before this pick, because the screen launches the picture picker on its
        // own at start; pick checks that the started activity is that picker.
        pick(activity, SelectPicturesActivity.class, picked(wide));
        clickTile(activity, 1, R.id.iv_picture);
        pick(activity, SelectPicturesActivity.class, picked(tall));
        // The add button opens the song picker here.
        activity.findViewById(R.id.btn_add).performClick();
        pick(activity, SelectSongsActivity.class, picked(song));

        File out = save(activity);
        // The name comes from the first picture, wide.png, with the Picture suffix.
        assertTrue(out.getPath().matches(".*/Picture/wide\\d+_picture\\.mp4"));
        // Two pictures at 5 s each give 10 s, even though the song runs for 12 s.
        assertEquals(10.0, TestMedia.duration(out), 0.3);
        // Width 320 comes from the wide picture and height 240 from the tall one: the frame takes
        // the largest width and the largest height separately, so neither 320x180 nor 200x240 is
        // used.
        assertEquals("320", TestMedia.probe(out, "v:0", "stream=width"));
        assertEquals("240", TestMedia.probe(out, "v:0", "stream=height"));
        assertFalse(TestMedia.probe(out, "a:0", "stream=codec_name").isEmpty());
    }

    @Test
    public void mixConvertsNonMp4PreviewsDeletesAndGoesSilentWithASilentInput() throws Exception {
        File a = TestMedia.video(tmp.getRoot(), "a.mp4", 320, 240, 2, true);
        // A square 160x160 clip with no audio stream.
        File b = silentVideo("b.mp4", 160, 160, 1);
        File c = new File(tmp.getRoot(), "c.mkv");
        // The first second of a is rewritten as Matroska to serve as the non-MP4 input.
        TestMedia.ffmpeg("-y", "-i", a.getPath(), "-t", "1", c.getPath());
        MixActivity mix = start(MixActivity.class, picked(a));
        clickTile(mix, 1, R.id.iv_picture);
        pick(mix, SelectVideosActivity.class, picked(b));
        // The player now shows b, so its surface is 160/160 = 1.
        assertEquals(1f, aspect(mix), 0.02f);
        clickTile(mix, 0, R.id.iv_picture);
        // Clicking tile 0 previews a again: 320/240 gives 4/3.
        assertEquals(4 / 3f, aspect(mix), 0.02f);
        clickTile(mix, 2, R.id.iv_picture);
        pick(mix, SelectVideosActivity.class, picked(c));
        RecyclerView list = view(mix, R.id.recycler_view);
        // Right after the mkv is picked the count is still three, because that file is not added
        // until it has been converted.
        assertEquals(3, list.getAdapter().getItemCount());
        // Confirming the conversion dialog starts the conversion; the loop below waits up to 30 s
        // for the new item.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.idleUntil(() -> list.getAdapter().getItemCount() == 4, 30000);
        // The converted entry sits at adapter position 2, and its path is a digits-only .mp4 name
        // in a Temp folder.
        File converted = new File(((MixVideoAdapter) list.getAdapter()).getItem(2).getPath());
        assertTrue(converted.getPath().matches(".*/Temp/\\d+\\.mp4"));
        // The converted file is registered with TestMedia like the other generated media before it
        // is rendered.
        TestMedia.register(converted);
        // Deleting tile 0 removes a, which leaves b (1 s) and the converted c (1 s), so the result
        // lasts 2 s.
        clickTile(mix, 0, R.id.iv_delete);

        File out = save(mix);
        assertEquals(2.0, TestMedia.duration(out), 0.2);
        // Because b has no sound, probing the first audio stream of the result comes back empty.
        assertEquals("", TestMedia.probe(out, "a:0", "stream=codec_name"));
    }

    @Test
    public void watermarkNeedsAStickerAndTakesTextOrBundledSticker() throws Exception {
        File video = TestMedia.video(tmp.getRoot(), "plain.mp4", 320, 240, 4, false);
        // Saved before the player has told the video's size (it cannot read this copy), with no
        // size from the list.
        File copy = new File(tmp.getRoot(), "copy.mp4");
        // The copy is not registered with TestMedia, unlike the generated video.
        Files.copy(video.toPath(), copy.toPath());
        Intent sizeless = picked(copy).setClass(RuntimeEnvironment.getApplication(), WaterMarkActivity.class);
        // Removing the resolution extra means the screen gets no size from the intent either.
        sizeless.removeExtra("resolution");
        // Built and set up but not made visible, and separately from start, so the test keeps the
        // controller for teardown.
        ActivityController<WaterMarkActivity> early = Robolectric.buildActivity(WaterMarkActivity.class, sizeless).setup();
        shadowOf(early.get()).clickMenuItem(R.id.menu_save);
        assertEquals("视频还在加载，请稍后再试", ShadowToast.getTextOfLatestToast());
        // This instance is destroyed before the next screen starts, so later dialog and toast
        // lookups refer to the second one.
        early.pause().stop().destroy();
        WaterMarkActivity activity = start(WaterMarkActivity.class, picked(video));
        // Without any sticker, save must toast and start no result screen.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals("贴纸异常，请删除之后重新添加", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.tv_text).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("WATER");
        ((SeekBar) dialog.findViewById(R.id.seek_bar_red)).setProgress(255);
        // With red at 255, the text sticker's most common opaque colour must be pure red.
        dialog.findViewById(R.id.btn_confirm).performClick();
        StickerView stickers = view(activity, R.id.sticker_view);
        assertEquals(Color.RED, mostOpaqueColour(stickers.createBitmap()));

        // Lets the main loop turn so that the next click on the text button is accepted.
        frames();
        activity.findViewById(R.id.tv_text).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("WHITE");
        // Lets the dialog's colour list lay out, so that the holder at position 12 exists; the
        // assertion below expects that tile to give white.
        frames();
        ((RecyclerView) dialog.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(12).itemView.performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Color.WHITE, mostOpaqueColour(stickers.createBitmap()));

        frames(); // ButterKnife's click debounce lets the next click through on the next main-loop turn
        activity.findViewById(R.id.tv_sticker).performClick();
        // The bundled asset is copied out to a file so it can be handed back as the picker's
        // result.
        File sticker = new File(tmp.getRoot(), "sticker_1.png");
        try (InputStream in = activity.getAssets().open("stick/sticker_1.png")) {
            Files.copy(in, sticker.toPath());
        }
        // The sticker button opens the picture picker with isStick set to true.
        assertTrue(shadowOf(activity).peekNextStartedActivityForResult().intent.getBooleanExtra("isStick", false));
        pick(activity, SelectPicturesActivity.class, picked(sticker));
        // After the bundled sticker is added, the most common opaque colour must exist and must no
        // longer be the red of the first text.
        int colour = mostOpaqueColour(stickers.createBitmap());
        assertNotEquals(0, colour);
        assertNotEquals(Color.RED, colour);
    }

    @Test
    public void addSoundNeedsASongAndMutesTheOriginal() throws Exception {
        File video = TestMedia.video(tmp.getRoot(), "loud.mp4", 320, 240, 3, true);
        File quiet = new File(tmp.getRoot(), "quiet.m4a");
        // Five seconds of digital silence in stereo AAC serve as the song.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=stereo", "-t", "5", "-c:a", "aac", quiet.getPath());
        TestMedia.register(quiet);
        AddSoundActivity activity = start(AddSoundActivity.class, picked(video));
        // Without a song, save must toast and start nothing.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals("请先选择音乐文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.btn_add).performClick();
        pick(activity, SelectSongsActivity.class, picked(quiet));
        CheckBox mute = view(activity, R.id.cb_mute);
        // The mute box is visible once a song has been picked.
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.setChecked(true);
        File out = save(activity);
        assertEquals(3.0, TestMedia.duration(out), 0.2);
        // A peak under 50 out of 32767 means near silence: the song is silent and the original
        // sound is muted.
        assertTrue(peak(out) < 50);
        // The source itself is loud, which shows that the quiet result comes from the mute.
        assertTrue(peak(video) > 2000);
    }

    @Test
    public void addSoundGivesASilentVideoTheChosenPartOfTheSong() throws Exception {
        File video = silentVideo("mute.mp4", 320, 240, 6);
        // 3 s of silence, then the tone
        File song = new File(tmp.getRoot(), "late.m4a");
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "sine=frequency=880:duration=5", "-af", "adelay=3000", "-c:a", "aac", song.getPath());
        TestMedia.register(song);
        AddSoundActivity activity = start(AddSoundActivity.class, picked(video));
        activity.findViewById(R.id.btn_add).performClick();
        pick(activity, SelectSongsActivity.class, picked(song));
        // The window now runs from 3 s to 6 s: the song is taken from 3 s for 3 s.
        RangeSeekBar bar = (RangeSeekBar) this.<ViewGroup>view(activity, R.id.ll_seek_bar).getChildAt(0);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.02f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);

        File out = save(activity);
        // The video keeps its 6 s length, while its audio stream lasts only as long as the 3 s
        // window.
        assertEquals(6.0, TestMedia.duration(out), 0.2);
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(out, "a:0", "stream=duration")), 0.3);
        File start = new File(tmp.getRoot(), "start.m4a");
        // Only the first second of the result's sound is extracted.
        TestMedia.ffmpeg("-y", "-i", out.getPath(), "-t", "1", "-vn", start.getPath());
        // A tone in that first second proves the song was read from its 3 s mark, where the tone
        // begins; read from 0 s, it would be silent.
        assertTrue(peak(start) > 2000);
    }

    @Test
    public void photosNeedAPictureAndGoSilentWithoutASong() throws Exception {
        File first = picture("first.png", 320, 240);
        File second = picture("second.png", 160, 160);
        SongPhotosActivity activity = start(SongPhotosActivity.class, new Intent());
        // The picker that the screen opens on launch is cancelled, which leaves no picture.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        // Tile 0 is the add tile while the list is empty.
        clickTile(activity, 0, R.id.iv_picture);
        pick(activity, SelectPicturesActivity.class, picked(first));
        clickTile(activity, 1, R.id.iv_picture);
        pick(activity, SelectPicturesActivity.class, picked(second));
        ImageView preview = view(activity, R.id.iv_picture_preview);
        // The preview loads asynchronously, so the test polls up to 10 s until it shows the square
        // second picture, whose aspect is 1.
        TestMedia.idleUntil(() -> Math.abs(aspect(preview.getDrawable()) - 1f) < 0.02f, 10000);
        clickTile(activity, 0, R.id.iv_picture);
        // Clicking tile 0 brings back the first picture: 320/240 = 4/3.
        TestMedia.idleUntil(() -> Math.abs(aspect(preview.getDrawable()) - 4 / 3f) < 0.02f, 10000);
        clickTile(activity, 0, R.id.iv_delete);

        File out = save(activity);
        // With the first picture deleted, the name comes from second.png.
        assertTrue(out.getPath().matches(".*/second\\d+_picture\\.mp4"));
        // One picture gives 5 s, and the frame keeps its 160-pixel width.
        assertEquals(5.0, TestMedia.duration(out), 0.3);
        assertEquals("160", TestMedia.probe(out, "v:0", "stream=width"));
        // No song was picked, so the result has no audio stream.
        assertEquals("", TestMedia.probe(out, "a:0", "stream=codec_name"));
    }

    // ---- helpers ----

    /** A video without sound, registered as a device reads it: its video track knows its duration. */
    private File silentVideo(String name, int width, int height, int seconds) {
        File out = new File(tmp.getRoot(), name);
        // Encodes a test pattern as H.264 at 25 fps with no audio stream.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", out.getPath());
        // Robolectric's media shadows do not read the file, so the metadata is registered by hand,
        // keyed by the absolute path; for example, 6 s is stored as "6000".
        DataSource source = DataSource.toDataSource(out.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width + "");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height + "");
        // The extractor gets one AVC track whose duration is in microseconds (6 s is 6000000),
        // with 16 bytes of sample data.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        ShadowMediaExtractor.addTrack(source, format, new byte[16]);
        return out;
    }

    /** Width / height of the player's video surface, i.e. of the video it was last given. */
    private static float aspect(Activity activity) {
        // Reads the laid-out size of the surface view; for example, 320x240 gives about 1.333.
        View surface = ((VideoPlayerView) activity.findViewById(R.id.video_player_view)).getPlayerView().getVideoSurfaceView();
        return surface.getWidth() / (float) surface.getHeight();
    }

    private static float aspect(Drawable drawable) {
        // A missing drawable yields 0, so the polling loops keep waiting instead of throwing.
        return drawable == null ? 0 : drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
    }

    /** The colour of the most pixels that are fully opaque, 0 when there are none. */
    private static int mostOpaqueColour(Bitmap bitmap) {
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        int best = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int colour = bitmap.getPixel(x, y);
                // Only fully opaque pixels are counted. Merge returns the updated count, and that
                // count is compared with the current best's. Best starts at 0, which has alpha 0
                // and never gets a count, so the first opaque pixel takes the lead. Ties keep the
                // earlier colour because the test is strict.
                if (Color.alpha(colour) == 255 && counts.merge(colour, 1, Integer::sum) > counts.getOrDefault(best, 0)) {
                    best = colour;
                }
            }
        }
        return best;
    }

    /** The loudest 16-bit sample of the file's sound. */
    private int peak(File media) throws Exception {
        File pcm = tmp.newFile();
        // All audio is mixed down to one channel and written as raw signed 16-bit little-endian
        // samples.
        TestMedia.ffmpeg("-y", "-i", media.getPath(), "-map", "0:a", "-ac", "1", "-f", "s16le", pcm.getPath());
        // The byte order must match the s16le output, or every sample would be read with its bytes
        // swapped.
        ShortBuffer samples = ByteBuffer.wrap(Files.readAllBytes(pcm.toPath())).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int peak = 0;
        while (samples.hasRemaining()) {
            // Each short is widened to int before abs, so -32768 becomes 32768 without overflow.
            peak = Math.max(peak, Math.abs(samples.get()));
        }
        return peak;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Setting the class lets tests pass a bare picked intent as the launch intent.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // Setup runs create, start and resume, and visible attaches the window so views get real
        // sizes for touch and aspect.
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        frames();
        return activity;
    }

    /** What a picker hands back: path and name, and for media also duration and resolution. */
    private static Intent picked(File file) {
        Intent data = new Intent();
        data.putExtra("videoPath", file.getAbsolutePath());
        data.putExtra("name", file.getName());
        // Pictures carry only path and name; every other file also gets its duration and
        // resolution probed.
        if (!file.getName().endsWith(".png") && !file.getName().endsWith(".jpg")) {
            // Seconds become rounded milliseconds: 2.0 s gives 2000.
            data.putExtra("duration", Math.round(TestMedia.duration(file) * 1000));
            String w = TestMedia.probe(file, "v:0", "stream=width");
            // The resolution uses a capital X, as in "320X240".
            data.putExtra("resolution", w + "X" + TestMedia.probe(file, "v:0", "stream=height"));
        }
        return data;
    }

    /** Answers the picker the activity really started with RESULT_OK and the picker's extras. */
    private static void pick(Activity activity, Class<?> picker, Intent data) {
        // Each call consumes the next queued started activity, so picks must follow the order in
        // which the screen launched them.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The result goes back on the started intent, so the screen gets the request code it used.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        frames();
    }

    /** Saves, waits for the result screen in save mode, and lets it report a kept file (this closes the tool). */
    private static File save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The lambda can only assign to a one-slot array, which carries out the intent it found;
        // the loop polls for up to 60 s while the render runs.
        TestMedia.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 60000);
        Intent detail = next[0].intent;
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isSavePreview", false));
        // The result screen must be started for result with request code 5 and in save mode.
        assertEquals(5, next[0].requestCode);
        // An OK result with no data is enough for the tool to finish itself.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // The output path is read from the intent of the result screen.
        return new File(detail.getStringExtra("videoPath"));
    }

    private static void clickTile(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The holder exists only if that position has been laid out, so the tile must be on
        // screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        frames();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity activity, int id) {
        // The cast is unchecked here; a mismatched type fails at the assignment in the caller.
        return (V) activity.findViewById(id);
    }

    /** Lets the main looper's clock run so that layout passes and posted work happen. */
    private static void frames() {
        // Advances the paused main looper by 100 ms, which runs every message due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, y is the vertical centre of the view, and the
        // meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once the view has handled it.
        event.recycle();
    }

    private File audio(String name, int seconds) {
        File out = new File(tmp.getRoot(), name);
        // An 880 Hz sine of the given length, encoded as AAC.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds, "-c:a", "aac", out.getPath());
        TestMedia.register(out);
        return out;
    }

    private File picture(String name, int width, int height) {
        File out = new File(tmp.getRoot(), name);
        // A single test-pattern frame whose format follows the file extension.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height, "-frames:v", "1", out.getPath());
        return out;
    }

    /** Same colour, give or take the encoder's loss. */
    private static boolean near(byte[] a, byte[] b) {
        // Only the first three bytes, one RGB pixel, are compared; 255 against 220 passes the 40
        // limit, 255 against 200 does not.
        for (int i = 0; i < 3; i++) {
            if (Math.abs((a[i] & 0xff) - (b[i] & 0xff)) > 40) {
                return false;
            }
        }
        return true;
    }

    /** The RGB of the 2x2 pixels at the centre of the frame shown at the given second. */
    private byte[] centre(File video, double second) throws Exception {
        File raw = tmp.newFile();
        // Seeking before the input picks the frame at that second, and the 2x2 crop at the centre
        // is written as rgb24, 12 bytes in all.
        TestMedia.ffmpeg("-y", "-ss", String.valueOf(second), "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2:iw/2:ih/2", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getPath());
        return Files.readAllBytes(raw.toPath());
    }
}
