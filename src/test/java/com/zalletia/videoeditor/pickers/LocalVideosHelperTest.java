/*
 * Checks two LocalVideosHelper rules over PickersTest.FakeMediaStore. A video's resolution and
 * duration come from the file when the media shadows know it, and otherwise from its store row.
 * The sticker list holds only files at the top of the sticker folder. Rows go in through
 * PickersTest.insert and files are made with TestMedia.
 */
package com.zalletia.videoeditor.pickers;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;

import com.zalletia.videoeditor.TestMedia;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.helper.LocalVideosHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules of LocalVideosHelper that the pickers rest on, over the test media store. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosHelperTest {

    File dcim;

    @Before
    public void setUp() {
        // Registers the SQLite-backed fake store under the "media" authority for each test.
        Robolectric.setupContentProvider(PickersTest.FakeMediaStore.class, "media");
        dcim = new File(AppDirectoryConstant.SD_ROOT_DIRECTORY, "DCIM");
        dcim.mkdirs();
    }

    /**
     * Inserts one video row with DATE_MODIFIED 1 and the given resolution and length.
     */
    static void videoRow(File file, String resolution, long ms) {
        PickersTest.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, file.getAbsolutePath(),
                MediaStore.Video.Media.TITLE, file.getName(), MediaStore.Video.Media.DATE_MODIFIED, 1,
                MediaStore.Video.Media.RESOLUTION, resolution, MediaStore.Video.Media.DURATION, ms);
    }

    @Test
    public void videoSizeAndLengthComeFromTheFileElseFromTheStoreRow() {
        // The row for a.mp4 claims 1x1 and 9000 ms, but the registered file is 160x120 and 2 s.
        // The file wins: "a 160X120 20", with 2000/100 = 20.
        videoRow(TestMedia.video(dcim, "a.mp4", 160, 120, 2, false), "1x1", 9000);
        File phone = new File(dcim, "b.3gp");
        // b.3gp is made with ffmpeg directly and never registered, so the shadows know nothing of
        // it. Its row's 176x144 and 4000 ms (40) are used.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=176x144:duration=1", "-c:v", "h263", phone.getAbsolutePath());
        videoRow(phone, "176x144", 4000);
        File sound = new File(dcim, "c.mp4");
        // c.mp4 has audio only. Once registered, the shadows give its 1000 ms length (10) but no
        // size, so its resolution comes from the row.
        TestMedia.ffmpeg("-y", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", sound.getAbsolutePath());
        TestMedia.register(sound);
        videoRow(sound, "0x0", 7000);

        List<String> videos = new ArrayList<>();
        // blockingFirst waits for the first list emitted.
        for (Video video : LocalVideosHelper.instance().getLocalAllVideos(4).blockingFirst()) {
            videos.add(video.getName() + " " + video.getResolution() + " " + video.getDuration() / 100);
        }
        // The uppercase X shows the helper built the resolution text itself, while the row's
        // lowercase text is kept as stored.
        assertEquals("[a 160X120 20, b 176x144 40, c 0x0 10]", videos.toString());
    }

    @Test
    public void stickersAreTheFilesAtTheTopOfTheStickerFolder() {
        File stickers = new File(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY);
        // Empties the sticker folder, so only the files made below are present.
        PickersTest.clear(stickers);
        PickersTest.picture(stickers, "s1.png", false);
        // s2.png sits in a subfolder and must not be listed. The one result's name has its
        // extension dropped.
        new File(stickers, "more").mkdirs();
        PickersTest.picture(new File(stickers, "more"), "s2.png", false);

        List<Picture> found = LocalVideosHelper.instance().getLocalAllPictures(false, true).blockingFirst();
        assertEquals(1, found.size());
        assertEquals("s1", found.get(0).getName());
    }
}
