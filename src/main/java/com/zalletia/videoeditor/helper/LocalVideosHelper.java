/*
 * Reads the device's media store and file system and turns what it finds into Video, Song and
 * Picture lists for import, each wrapped in an RxJava Observable that does its work on
 * subscription, emits once, then completes. One process-wide instance is built by create through
 * the Builder and later fetched with instance; it keeps only the application context. Query
 * methods open a content resolver cursor, skip rows whose file is gone, convert each row with a
 * build helper and close the cursor in finally. Songs are then sorted by initial and interleaved
 * with header items, while keyword search walks the storage root recursively through listFiles and
 * reads metadata per file.
 */
package com.zalletia.videoeditor.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.utils.DebugFileHelper;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.MediaFileUtils;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类介绍：视频导入构造类
 */
public class LocalVideosHelper implements ILocalVideosHelper {

    private static final String TAG = "LocalVideosHelper";

    /**
     * Application context, so the long-lived singleton never holds a reference to the caller's
     * Activity or Service.
     */
    private final Context mContext;

    /**
     * Volatile so that a thread reading it outside the lock in create sees a fully constructed
     * instance, as double-checked locking requires.
     */
    private static volatile LocalVideosHelper singleton;

    /**
     * Set only after create has built the singleton; instance() checks this flag rather than the
     * field itself.
     */
    private static boolean isInit;

    /**
     * Use the {@link Builder} to create the Singleton
     */
    private LocalVideosHelper(Context context) {

        this.mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the lock is taken only while the singleton is still null, and the
     * null test is repeated inside it so two racing callers cannot both build one. Only the first
     * caller's context is used; later calls return the same instance and ignore their argument.
     */
    public static LocalVideosHelper create(Context context) {

        if (singleton == null) {

            synchronized (LocalVideosHelper.class) {

                if (singleton == null) {

                    singleton = new LocalVideosHelper.Builder(context).build();
                    isInit= true;
                }
            }
        }

        return singleton;
    }

    /**
     * Works only after create has run at least once; before that it throws
     * IllegalArgumentException instead of returning null.
     */
    public static LocalVideosHelper instance() {

        if (isInit) {

            return singleton;
        }

        throw new IllegalArgumentException("此方法必须在 create 方法之后调用!!!!");
    }

    @Override
    public Observable<List<Video>> getLocalAllVideos(int showType) {

        // The query and the per-file metadata reads run on whichever thread subscribes, because no
        // scheduler is set on this Observable.
        return Observable.create(emitter -> {

            ContentResolver resolver = mContext.getContentResolver();
            List<Video> videoList = new ArrayList<>();
            // showType: 0 修改时间降序, 1 修改时间升序, 2 仅本应用视频, 3 排除本应用视频
            String orderBy = MediaStore.Video.Media.TITLE;
            if (showType == SORT_MODE_DATE_NEW) {

                orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
            } else if (showType == SORT_MODE_DATE_OLD) {

                orderBy = MediaStore.Video.Media.DATE_MODIFIED + " ASC";
            }

            // A null projection returns all columns of every row in the external video table; the
            // filtering by showType happens in the loop below.
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, orderBy);
            try {

                // An empty or failed query still emits an empty list, so the subscriber never gets
                // an error from it.
                if (cursor == null || !cursor.moveToFirst()) {

                    if (cursor != null) {
                        cursor.close();
                    }
                    emitter.onNext(videoList);
                    emitter.onComplete();
                    return;
                }

                do {

                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Rows whose file no longer exists are dropped. Inside a do-while, continue
                    // jumps to the while condition, so moveToNext still advances the cursor.
                    if (!FZFileHelper.isFileExit(path)) {
                        continue;
                    }
                    // A video counts as the app's own when its path contains the app root
                    // directory as a substring anywhere.
                    boolean isMine = path.contains(AppDirectoryConstant.APP_ROOT_DIRECTORY);
                    if (showType == SORT_MODE_VIDEO_EDIT
                            && !isMine) {
                        continue;
                    } else if (showType == SORT_MODE_VIDEO_OLD
                            && isMine) {
                        continue;
                    }

                    // Each row is built in its own try, so one file that cannot be read (for
                    // example, width metadata that is not a number) is skipped and the rest are
                    // kept.
                    try {

                        Video video = buildCursorToVideo(cursor, path);
                        videoList.add(video);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            } catch (Exception e) {

                // Errors from the cursor are only logged; whatever was gathered before the failure
                // is still emitted below as a normal result.
                e.printStackTrace();
                Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
                DebugFileHelper.writeLogMessageToDebugFile("getLocalAllVideos--> msg = " + e.getMessage());
            } finally {

                if (cursor != null) {
                    cursor.close();
                }
            }

            emitter.onNext(videoList);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<List<Song>> getLocalAllSongs() {

        return Observable.create(emitter -> {

            ContentResolver resolver = mContext.getContentResolver();
            List<Song> audioList = new ArrayList<>();
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, MediaStore.Audio.Media.TITLE);

            try {

                if (cursor == null || !cursor.moveToFirst()) {

                    if (cursor != null) {
                        cursor.close();
                    }
                    // Even the empty list goes through updateInitialHeader, so both exits emit the
                    // same grouped shape.
                    emitter.onNext(updateInitialHeader(audioList));
                    emitter.onComplete();
                    return;
                }

                do {

                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (!FZFileHelper.isFileExit(path)) {
                        continue;
                    }
                    // A null song means the file vanished or the clip is too short; such rows are
                    // left out.
                    Song song = buildCursorToSong(cursor, path);
                    if (song != null) {
                        audioList.add(song);
                    }

                } while (cursor.moveToNext());
            } catch (Exception e) {

                e.printStackTrace();
                Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
                DebugFileHelper.writeLogMessageToDebugFile("getLocalAllVideos--> msg = " + e.getMessage());
            } finally {

                if (cursor != null) {
                    cursor.close();
                }
            }
            emitter.onNext(updateInitialHeader(audioList));
            emitter.onComplete();
        });
    }

    /**
     * Fills a Song from the current cursor row and the file on disk, or returns null when the file
     * is missing or the duration is one second or less.
     */
    private Song buildCursorToSong(Cursor cursor, String path) {

        Log.d(TAG, "getAudioMetadataToSong -->  path = " + path);
        DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong -->  path = " + path);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        Song song = new Song();
        song.setPath(path);
        song.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        song.setItemType(Song.Song);
        song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
        song.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
        // Duration is in milliseconds, so a 1000 ms clip is rejected and a 1001 ms clip is kept.
        if (song.getDuration() <= 1000) {
            return null;
        }
        song.setYears(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)));
        song.setSize(file.length());
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
        // The format is the MIME subtype: "audio/mpeg" becomes "mpeg". A MIME string without a
        // slash is used whole.
        if (mimeType != null) {

            String split[] = mimeType.split("/");
            if (split.length > 1) {
                song.setFormat(split[1]);
            } else {
                song.setFormat(mimeType);
            }
        } else {

            // With no MIME type in the row, one is inferred from the file extension: ".m4a" gives
            // format "mp4a-latm", ".wav" gives "wav", and anything else gives "mpeg".
            if (file.getName().endsWith(".m4a")) {
                mimeType = "audio/mp4a-latm";
            } else if (file.getName().endsWith(".wav")) {
                mimeType = "audio/wav";
            } else {
                mimeType = "audio/mpeg";
            }
            String split[] = mimeType.split("/");
            if (split.length > 1) {
                song.setFormat(split[1]);
            } else {
                song.setFormat(mimeType);
            }
        }
        try {
            // The initial is the lowercased first letter of the short pinyin of the title, and it
            // drives header grouping. A title that gives no letter, such as an empty one, is
            // grouped under "#".
            song.setInitial(PinyinHelper.getShortPinyin(song.getDisplayName()).substring(0, 1).toLowerCase());
        } catch (PinyinException | StringIndexOutOfBoundsException e) {
            song.setInitial("#");

            e.printStackTrace();
            DebugFileHelper.writeLogMessageToDebugFile("buildCursorToSong --> error = " + e.getMessage());
        }
        Log.d(TAG, "getAudioMetadataToSong --> song = " + song.toJson());
        DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong --> song = " + song.toJson());
        return song;
    }

    /**
     * Sorts the given list in place by initial and returns a new list with a header item before
     * each run of songs sharing an initial. For initials b, a, a the result is header a, song,
     * song, header b, song. Because "#" has a lower code point than digits and letters, the "#"
     * group sorts first.
     */
    private static List<Song> updateInitialHeader(List<Song> audioList) {

        List<Song> locals = new ArrayList<>();
        Collections.sort(audioList, (o1, o2) ->
                o1.getInitial().compareTo(o2.getInitial()));
        // Every initial set by buildCursorToSong is exactly one character, so the first song that
        // still exists always opens a header.
        String charInitial = "";
        for (Song song : audioList) {

            // Files are checked again here; a song removed since the query is dropped, and it
            // opens no header.
            if (!FZFileHelper.isFileExit(song.getPath())) {

                continue;
            }
            if (charInitial.equals(song.getInitial())) {

                locals.add(song);
                continue;
            }

            charInitial = song.getInitial();
            Log.d(TAG, "updateInitialHeader --> charInitial = " + charInitial);
            Song header = new Song();
            header.setItemType(Song.Header);
            header.setInitial(charInitial);
            locals.add(header);
            locals.add(song);
        }
        return locals;
    }

    @Override
    public Observable<List<Picture>> getLocalAllPictures(boolean isGif, boolean isStick) {

        // In sticker mode only the sticker directory's direct files are listed, with subfolders
        // skipped; isGif applies only to the media store branch.
        return Observable.create(emitter -> {

            List<Picture> pictureList = new ArrayList<>();

            if (isStick) {
                File file = new File(AppDirectoryConstant.APP_DEFAULT_STICKER_DIRECTORY);
                File[] files = file.listFiles();
                // listFiles gives null for a missing or unreadable directory, which leaves the
                // list empty.
                if (files != null) {
                    for (File f : files) {
                        if (f.isFile()) {
                            pictureList.add(buildCursorToPicture(f.getAbsolutePath()));
                        }
                    }
                }
            } else {

                getContentPictures(isGif, pictureList);
            }

            emitter.onNext(pictureList);
            emitter.onComplete();
        });
    }

    /**
     * Appends the media store images, in title order, to the caller's list. In GIF mode only paths
     * ending in ".gif" are kept; otherwise only paths that do not end in it. The match is a
     * case-sensitive suffix test on the path.
     */
    private void getContentPictures(boolean isGif, List<Picture> pictureList) {

        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Images.Media.TITLE);

        try {

            if (cursor == null || !cursor.moveToFirst()) {

                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            do {

                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!FZFileHelper.isFileExit(path)) {
                    continue;
                }
                if (isGif) {

                    if (!path.endsWith(".gif")) {
                        continue;
                    }
                } else {

                    if (path.endsWith(".gif")) {
                        continue;
                    }
                }

                pictureList.add(buildCursorToPicture(path));
            } while (cursor.moveToNext());
        } catch (Exception e) {

            // Pictures added before the failure stay in the caller's list, which is still emitted.
            e.printStackTrace();
            Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
            DebugFileHelper.writeLogMessageToDebugFile("getLocalAllVideos--> msg = " + e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The name is the file name with its last extension removed: "photo.jpg" gives "photo" and
     * "a.b.png" gives "a.b". An index of 0 or less (no dot, or only a leading dot as in
     * ".nomedia") keeps the whole name.
     */
    private Picture buildCursorToPicture(String path) {

        File file = new File(path);
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToVideo --> path = " + path);
        Picture picture = new Picture();
        picture.setPath(path);
        String name = file.getName();
        int index = name.lastIndexOf(".");
        if (index <= 0) {
            index = name.length();
        }
        picture.setName(name.substring(0, index));
        picture.setSize(file.length());

        Log.d(TAG, "buildCursorToPicture --> picture = " + picture.toJson());
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToPicture --> picture = " + picture.toJson());
        return picture;
    }

    @Override
    public Observable<Boolean> deleteLocalVideo(String path) {

        return Observable.create(emitter -> {

            Log.d(TAG, "deleteLocalVideo --> path = " + path);
            ContentResolver resolver = mContext.getContentResolver();
            int result = -1;
            try {
                result = resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?",
                        new String[]{path});
            } catch (Exception e) {
                e.printStackTrace();
            }

            emitter.onNext(result > 0);
            emitter.onComplete();
        });
    }

    /**
     * For .3gp files, resolution and duration come straight from the cursor. For all other files
     * they are read from the file's own metadata, and each value falls back to the cursor column
     * when its metadata is empty. The resolution string has the form width "X" height, for example
     * "1920X1080". Non-numeric width or height text throws NumberFormatException, which the
     * caller's per-row catch turns into a skipped row.
     */
    @NonNull
    private Video buildCursorToVideo(Cursor cursor, String path) {

        File file = new File(path);
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToVideo --> path = " + path);
        Video video = new Video();
        video.setPath(path);
        String videoName = file.getName();
        int index = videoName.lastIndexOf(".");
        if (index <= 0) {
            index = videoName.length();
        }
        video.setName(videoName.substring(0, index));
        video.setSize(file.length());

        // Read here only for the log line; the branches below read the column again where they
        // need it.
        String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
        Log.d(TAG, "buildCursorToVideo --> resolution = " + resolution);
        if (path.endsWith(".3gp")) {
            video.setResolution(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
            video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            Log.d(TAG, "buildCursorToVideo --> cursor Resolution = " + video.getResolution());
            DebugFileHelper.writeLogMessageToDebugFile("buildCursorToVideo --> cursor Resolution = " + video.getResolution());
        } else {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The retriever is released also when the file or its numbers cannot be read.
            try {
                retriever.setDataSource(path);
                String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Log.d(TAG, "buildCursorToVideo --> w = " + w);
                Log.d(TAG, "buildCursorToVideo --> h = " + h);
                if (TextUtils.isEmpty(w)
                        || TextUtils.isEmpty(h)) {
                    video.setResolution(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
                    Log.d(TAG, "buildCursorToVideo --> cursor Resolution = " + video.getResolution());
                    DebugFileHelper.writeLogMessageToDebugFile("buildCursorToVideo --> cursor Resolution = " + video.getResolution());
                } else {

                    video.setResolution(Integer.valueOf(w) + "X" + Integer.valueOf(h));
                    Log.d(TAG, "buildCursorToVideo --> metadata Resolution = " + video.getResolution());
                    DebugFileHelper.writeLogMessageToDebugFile("buildCursorToVideo --> metadata Resolution = " + video.getResolution());
                }
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (TextUtils.isEmpty(duration)) {
                    video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                } else {

                    // The metadata duration is a millisecond count in text form and is parsed into
                    // a long.
                    video.setDuration(Long.valueOf(duration));
                }
            } finally {
                // Errors from release are printed and not rethrown, so they never hide a result or
                // an exception from the try block.
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        Log.d(TAG, "buildCursorToVideo --> video = " + video.toJson());
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToVideo --> video = " + video.toJson());
        return video;
    }

    @Override
    public Observable<List<Video>> searchVideos(String keyword, Observer<String> subscriber) {

        // The search always scans the whole storage root; only the keyword shapes the result.
        return getDirectoryAllVideosByKeyword(keyword);
    }

    private Observable<List<Video>> getDirectoryAllVideos(String directoryPath) {

        List<Video> videoList = new ArrayList<>();
        return Observable.create(emitter -> Observable.just(new File(directoryPath))
                .flatMap(this::listFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {

                        emitter.onNext(videoList);
                        emitter.onComplete();
                    }
                }));
    }

    /**
     * Walks the storage root recursively through listFiles, reads each video file's metadata
     * through VideoHelper, and when the walk ends emits the videos whose file name contains the
     * keyword as a case-sensitive substring. Errors from the walk or from metadata reads reach the
     * subscriber through onError.
     */
    private Observable<List<Video>> getDirectoryAllVideosByKeyword(String keyword) {

        List<Video> videoList = new ArrayList<>();
        // The inner chain is subscribed from inside create on the io scheduler, and the outer
        // emitter is fed from its callbacks, so the result arrives on an io thread.
        return Observable.create(emitter -> Observable.just(new File(AppDirectoryConstant.SD_ROOT_DIRECTORY))
                .flatMap(this::listFiles)
                // A file whose metadata gives no Video is skipped, as map may not return null.
                .flatMapMaybe(file -> Maybe.fromCallable(() -> VideoHelper.instance().getAudioMetadataToVideo(file.getAbsolutePath(), Video.FILE_CHANGE_TYPE_LOCAL)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Video>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Video video) {

                        if (video != null) {
                            File file = new File(video.getPath());
                            if (file.getName().contains(keyword))
                                videoList.add(video);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {

                        emitter.onNext(videoList);
                        emitter.onComplete();
                    }
                }));
    }

    private Observable<File> listFiles(File f) {

        // Directories are expanded depth-first. Only leaves that exist, are readable and have a
        // video file type are passed on. A directory that cannot be listed adds nothing.
        if (f.isDirectory())
            return Observable.fromArray(listOrEmpty(f)).flatMap(this::listFiles);
        else
            return Observable.just(f).filter(file -> file.exists() && file.canRead()
                    && MediaFileUtils.isVideoFileType(file.getAbsolutePath()));
    }

    /**
     * The directory's entries, or none when listFiles gives null because it cannot be read.
     */
    private static File[] listOrEmpty(File directory) {
        File[] files = directory.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Same recursive walk as listFiles, but every existing, readable file is passed on whatever
     * its type.
     */
    public Observable<File> listFilesNoFilter(File f) {

        if (f.isDirectory())
            return Observable.fromArray(listOrEmpty(f)).flatMap(this::listFilesNoFilter);
        else
            return Observable.just(f).filter(file -> file.exists() && file.canRead());
    }

    public Observable<Video> getAudioMetadataToVideo(File file) {

        // The metadata read runs on the subscribing thread, and the Observable emits at most one
        // Video.
        return Observable.create(emitter -> {

            // Only audio-type files produce an item. For other files, or when no Video is built,
            // it completes without one.
            if (MediaFileUtils.isAudioFileType(file.getAbsolutePath())) {

                Video video = VideoHelper.instance().getAudioMetadataToVideo(file.getAbsolutePath(), Video.FILE_CHANGE_TYPE_LOCAL);
                if (video != null) {
                    emitter.onNext(video);
                }
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<List<Video>> getLocalAllMineVideos(boolean isAll) {
        return null;
    }

    /**
     * Use the {@link Builder} to create the Singleton
     */
    public static class Builder {

        /**
         * Held only until build passes it to the private constructor.
         */
        private Context mContext;

        /**
         * Package-private, so it is called by create here or by code in this package; the
         * application context is taken again in the helper's constructor.
         */
        Builder(Context context) {

            mContext = context.getApplicationContext();
        }

        /**
         * Each call makes a new helper; only the one that create builds becomes the shared
         * instance.
         */
        public LocalVideosHelper build() {

            return new LocalVideosHelper(mContext);
        }
    }

}
