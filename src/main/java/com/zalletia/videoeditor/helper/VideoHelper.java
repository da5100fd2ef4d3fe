/*
 * Runs FFmpeg commands through one shared instance to cut, crop, join, rotate, compress, re-time
 * and watermark videos, add audio to them, turn them into GIFs and turn pictures into videos. Each
 * editing operation logs its inputs and checks that FFmpeg is supported. It then picks an output
 * name that does not clash with an existing file, builds the argument list with FFmpegCmdUtils and
 * passes it to executeFFmpeg. executeFFmpeg records the output path in mRealPath, stops any task
 * still held in mFFtask, and runs the new command inside an RxJava Observable that works on the io
 * scheduler and reports to the observer on the main thread. Because mFFtask is a single shared
 * field, starting an operation kills the previous one. create must run before instance.
 */
package com.zalletia.videoeditor.helper;

import Jni.TrackUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalletia.videoeditor.app.AppApplication;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.utils.DebugFileHelper;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

/**
 * 执行视频转换的帮助类
 */
public class VideoHelper implements IVideoHelper {

    /**
     * Log tag shared by every Log call in this class.
     */
    final static String TAG = "VideoHelper";

    /**
     * The static field holds an instance built from the application context, not from the caller's
     * Context. It is volatile so the unlocked read in create sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static VideoHelper singleton = null;

    //私有构造方法
    private VideoHelper(Context context) {
        mContext=context.getApplicationContext();
        mFFmpeg= FFmpeg.getInstance(context.getApplicationContext());
    }

    /**
     * Application context, used to send the media-scan broadcast.
     */
    private Context mContext;
    /**
     * FFmpeg runner obtained once in the constructor; every operation runs its command through it.
     */
    private FFmpeg mFFmpeg;
    /**
     * The task started last, by executeFFmpeg or convertMp4VideoFile. Each new start overwrites
     * it, so stopRunningProcesses can only reach the most recent task.
     */
    private FFtask mFFtask;
    /**
     * The file the last operation writes: its destPath, or the new name checkFileExits gave it,
     * without spaces.
     */
    private String mRealPath;

    /**
     * Set to true by create once the singleton exists; instance() refuses to return anything until
     * then.
     */
    private static boolean isInit = false;

    /**
     * Double-checked locking: the outer null check skips the lock after the first call, and the
     * inner check stops two threads that both saw null from building two instances. Later calls
     * return the existing instance and ignore their context argument.
     */
    public static VideoHelper create(Context context){
        if (singleton == null) {
            synchronized (VideoHelper.class) {
                if (singleton == null) {
                    singleton = new Builder(context).build();
                    isInit = true;
                }
            }
        }
        return singleton;
    }

    /**
     * Throws IllegalArgumentException if create has not run yet; otherwise returns the instance
     * that create built.
     */
    public static VideoHelper instance(){
        if (!isInit) {
            throw new IllegalArgumentException("此方法必须在 create 方法之后调用!!!!");
        }
        return singleton;
    }


    /**
     * Turns milliseconds into the HH:MM:SS form that cutVideo passes to -ss and -t, and drops the
     * sub-second part; negative input is clamped to 0. Example: 3725999 ms gives 1 hour, 62 minus
     * 60 = 2 minutes and 3725 minus 3600 minus 120 = 5 seconds, so "01:02:05". Hours are not
     * wrapped at 24 and widen past two digits, so 100 hours prints "100:00:00".
     */
    private static String toTimeDate(long milliseconds) {
        if (milliseconds < 0)
            milliseconds = 0;
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
                - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
                - TimeUnit.HOURS.toSeconds(hours)
                - TimeUnit.MINUTES.toSeconds(minutes);

        return String.format(Locale.ENGLISH, "%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri so the media scanner picks up the
     * path; the path is also written to logcat and to the debug file.
     */
    private static void scanFile(Context context, String filePath) {
        Log.d(TAG, "scanFile --> filePath = " + filePath);
        DebugFileHelper.writeLogMessageToDebugFile("scanFile --> filePath = " + filePath);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }



    /**
     * Each operation that runs FFmpeg calls this first. It asks the application to check its file
     * directory, then returns whether FFmpeg works on this device. When it does not, the failure
     * goes straight to observer.onError and the caller builds no command.
     */
    private boolean isSupported(Observer<Boolean> observer) {
        ((AppApplication) AppApplication.getContext()).checkFileDirectory();
        if (mFFmpeg.isSupported()){
            return true;
        }else{
            observer.onError(new Exception("该设备不支持FFMPGE命令"));
        }
        return false;
    }

    /**
     * Splits a command line on runs of spaces and tabs, so "-i  a.mp4\t-y" gives ["-i", "a.mp4",
     * "-y"]. A leading blank yields an empty first element, and a path containing spaces is broken
     * into pieces.
     */
    private String[] convertCmd(String cmd){
        Log.d(TAG, "convertCmd --> cmd = " + cmd);
        return cmd.split("[ \\t]+");
    }

    /**
     * Returns the output path set by the latest executeFFmpeg call, with its spaces removed. It is
     * null before any such call, and convertMp4VideoFile does not change it.
     */
    public String getRealPath() {
        return mRealPath;
    }

    /**
     * Sends the scan broadcast through the stored application context.
     */
    public void scanFile(String filePath){
        scanFile(mContext,filePath);
    }


    //停止当前FFMpeg正在执行的任务
    public void stopRunningProcesses() {
        // Only the task in mFFtask is checked, and nothing is killed if that task has already
        // finished. It is called before each new execute, so a new operation replaces the previous
        // one rather than running beside it.
        if (mFFmpeg.isCommandRunning(mFFtask)) {
            mFFmpeg.killRunningProcesses(mFFtask);
        }
    }


    /**
     * Keeps the path when no file exists there. Otherwise it inserts the value of
     * TimeUtils.getRand(4) before the last '.', so "/v/out.mp4" becomes "/v/out" + that value +
     * ".mp4"; the new name is not checked again. An existing path must contain a '.', because
     * without one lastIndexOf returns -1 and substring(0, -1) throws.
     */
    private String checkFileExits(String path){
        if (FZFileHelper.isFileExit(path)) {
            return path.substring(0, path.lastIndexOf(".")) + TimeUtils.getRand(4) + path.substring(path.lastIndexOf("."));
        } else {
            return path;
        }
    }



    /************************ 视频处理 ******************************/

    /**
     * 剪切视频
     * <p>
     * ffmpeg -ss 0:0:10 -t 0:3:15 -accurate_seek -i /sdcard/2.mp4 -codec copy -avoid_negative_ts 1 /sdcard/1.mp4
     *
     * @param sourcePath    源视频路径
     * @param destPath      保存路径
     * @param videoDuration 视频长度
     * @param startPoint    开始时间
     * @param cutDuration   剪切时长
     */
    @Override
    public void cutVideo(final Observer<Boolean> observer,
                                     final String sourcePath,
                                     final String destPath,
                                     final long videoDuration,
                                     final long startPoint,
                                     final long cutDuration,
                                     int ratio) {
        String cutVideoCmd = "cutVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " videoDuration = "
                + videoDuration + " startPoint = " + startPoint + " cutDuration = " + cutDuration + " ratio = " + ratio;
        Log.d(TAG, cutVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(cutVideoCmd);
        if (isSupported(observer)) {

            // The clash-free name is fixed here and passed to executeFFmpeg, which records it for
            // getRealPath and deletes it on failure.
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("cutVideo --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            // Placed before -i, -ss and -t seek and limit the input. startPoint and cutDuration
            // are in milliseconds, so 10000 and 195000 become "00:00:10" and "00:03:15"; any
            // fraction of a second is dropped by toTimeDate.
            mFFmpegCmdUtils.add("-ss").add(toTimeDate(startPoint)).add("-t").add(toTimeDate(cutDuration));
            mFFmpegCmdUtils.add("-accurate_seek");
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            // Every stream is copied without re-encoding, and -avoid_negative_ts 1 shifts
            // timestamps so the output does not start with negative values.
            mFFmpegCmdUtils.add("-codec").add("copy").add("-avoid_negative_ts").add("1");
            // -map_metadata 0 copies the global metadata of input 0 into the output; most of the
            // other commands add the same option.
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            // The output argument is the path with its spaces removed, the same string that
            // executeFFmpeg derives from realPath.
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);

        }
    }


    /**
     * 视频裁剪
     * <p>
     * ffmpeg -i  input.mp4  -filter_complex crop=out_w:out_h:x:y  output.mp4
     * <p>
     * cropSize = out_w:out_h:x:y
     * <p>
     * crop = 595:600:150:20
     * 裁剪出来视频宽=595；高=600；从原视频左上角x=150点坐标；从原视频左上角y=20点坐标
     *
     * @param sourcePath 源视频路径
     * @param destPath   保存路径
     * @param cropSize   crop = out_w:out_h:x:y
     */
    @Override
    public void resizeVideo(final Observer<Boolean> observer,
                                        final String sourcePath,
                                        final String destPath,
                                        final String cropSize,
                                        int ratio) {
        String resizeVideoCmd = "resizeVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " cropSize = "
                + cropSize + " ratio = " + ratio;
        Log.d(TAG, resizeVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(resizeVideoCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("cutVideo --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            // -nostdin keeps FFmpeg from reading standard input, and -y overwrites the output
            // without asking.
            mFFmpegCmdUtils.add("-nostdin").add("-y");
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            // -strict -2 lets FFmpeg use encoders that are marked experimental.
            mFFmpegCmdUtils.add("-strict").add("-2");
            // cropSize is used verbatim as out_w:out_h:x:y. For example "595:600:150:20" keeps a
            // 595x600 area whose top-left corner sits at (150, 20) in the source.
            mFFmpegCmdUtils.add("-filter_complex").add("crop=" + cropSize);
            // Cropping forces the video to be re-encoded; superfast favours encoding speed over
            // compression.
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }


    /**
     * 多个视频合成为一个视频
     *
     * @param paths    需要合成的视频路径
     * @param destPath 保存路径
     */
    @Override
    public void composeVideo(final Observer<Boolean> observer,
                                         final List<String> paths,
                                         final String destPath,
                                         int ratio) {
        String composeVideoCmd = "composeVideo -->  " + "destPath = " + destPath + " ratio = " + ratio;
        Log.d(TAG, composeVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(composeVideoCmd);
        if (isSupported(observer)) {
            // The join is done by composeMp4Video, which re-encodes every input to one common
            // size.
            composeMp4Video(observer, paths, destPath);
        }
    }


    /**
     * Checks all tracks in the given {@link MediaExtractor}, selects the first audio track
     * encountered, and returns the zero-based index of the track. Returns -1 if no audio
     * track is found.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // The match is on the MIME prefix only, so the first track whose type starts with
            // "audio/" wins whatever its codec. The extractor's track selection is left unchanged.
            if (mime.startsWith("audio/")) {
                Log.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins the videos in paths by re-encoding. Each input's video is scaled to 640x480 with a 4:3
     * display aspect and the results are concatenated. The audio streams are concatenated too,
     * unless some input has no audio track.
     */
    private void composeMp4Video(Observer<Boolean> observer,
                                 List<String> paths, String destPath) {

        String realPath = checkFileExits(destPath);
        DebugFileHelper.writeLogMessageToDebugFile("composeVideo --> realPath = " + realPath);

        // A single input without an audio track drops audio for the whole result, because the
        // concat filter needs the same set of streams from every segment.
        boolean isNoAudio = false;
        for (String video : paths) {
            MediaExtractor extractor = new MediaExtractor();
            // If any file cannot be opened, the error goes to the observer and no command runs;
            // the extractor is released on every way out of the loop.
            try {
                extractor.setDataSource(video);
            } catch (IOException e) {
                e.printStackTrace();
                extractor.release();
                observer.onError(new Exception("视频处理失败，失败信息为" + e.getMessage()));
                return;
            }
            int index = selectAudioTrack(extractor);
            if (index == -1) {
                isNoAudio = true;
                extractor.release();
                // Probing stops at the first file without audio, since the remaining files cannot
                // change the outcome.
                break;
            }
            extractor.release();
        }

        FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
        mFFmpegCmdUtils.add("-nostdin").add("-y");

        for (String video : paths) {
            mFFmpegCmdUtils.add("-i").add(video);
        }
        mFFmpegCmdUtils.add("-filter_complex");
        StringBuilder mStringBuilder = new StringBuilder();
        // For two inputs that have audio, the graph becomes
        // "[0:v]scale=640:480,setdar=4/3[outv0];[1:v]scale=640:480,setdar=4/3[outv1];[outv0][outv1]concat=n=2:v=1:a=0[outv];[0:a][1:a]concat=n=2:v=0:a=1[outa]".
        for (int i = 0; i < paths.size(); i++) {
            mStringBuilder.append("[").append(i).append(":v]");
            // concat needs the same frame size and aspect in every segment, so each input is
            // stretched to 640x480 and given a 4:3 display aspect whatever its original shape.
            mStringBuilder.append("scale=").append(640).append(":").append(480);
            mStringBuilder.append(",setdar=").append("4/3");
            mStringBuilder.append("[outv").append(i).append("];");
        }
        for (int i = 0; i < paths.size(); i++) {
            mStringBuilder.append("[outv").append(i).append("]");
        }
        mStringBuilder.append("concat=n=").append(paths.size()).append(":v=1:a=0[outv]");
        // The audio part is joined with ";" so it forms a second chain in the same filter graph.
        if (!isNoAudio) {
            mStringBuilder.append(";");
            for (int i = 0; i < paths.size(); i++) {
                mStringBuilder.append("[").append(i).append(":a]");
            }
            mStringBuilder.append("concat=n=").append(paths.size()).append(":v=0:a=1[outa]");
        }

        mFFmpegCmdUtils.add(mStringBuilder.toString());
        // The labelled graph outputs are mapped explicitly; when only [outv] is mapped, the result
        // has no sound.
        mFFmpegCmdUtils.add("-map").add("[outv]");
        if (!isNoAudio) {
            mFFmpegCmdUtils.add("-map").add("[outa]");
        }
        // The output is forced to 30 fps and a 10M video bitrate.
        mFFmpegCmdUtils.add("-r").add("30").add("-b").add("10M");
        mFFmpegCmdUtils.add("-preset").add("superfast");
        mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

        Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
        DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
        executeFFmpeg(observer, realPath, mFFmpegCmdUtils);

    }

    /**
     * Joins with the concat demuxer instead. It lists the inputs in a text file and copies the
     * streams without re-encoding, so the inputs need matching codecs and parameters for the
     * result to play correctly.
     */
    private void composeMp4VideoByFile(Observer<Boolean> observer,
                                       List<String> paths, String destPath) {

        String realPath = checkFileExits(destPath);
        DebugFileHelper.writeLogMessageToDebugFile("composeVideo --> realPath = " + realPath);

        FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
        mFFmpegCmdUtils.add("-nostdin").add("-y");
        mFFmpegCmdUtils.add("-f").add("concat");
        // -safe 0 lets the list contain absolute paths, which the concat demuxer otherwise
        // rejects.
        mFFmpegCmdUtils.add("-safe").add("0");


        // The list file has a fixed name in the temp directory and is rewritten on every call.
        String tempFile = AppDirectoryConstant.APP_TEMP_DIRECTORY + "temp.txt";
        StringBuilder stringBuilder = new StringBuilder();
        for (String path : paths) {
            // Each line is "file " followed by the path as given, without quoting, and ends in
            // CRLF.
            stringBuilder.append("file ").append(path).append("\r\n");
        }
        FZFileHelper.writeInfoToFile(tempFile, stringBuilder.toString());
        Log.d(TAG, "composeVideo --> tempFile = " + tempFile + " fileMessage = " + stringBuilder.toString());
        DebugFileHelper.writeLogMessageToDebugFile("composeVideo --> tempFile = " + tempFile + " fileMessage = " + stringBuilder.toString());
        // The list file, not the videos themselves, is the single input.
        mFFmpegCmdUtils.add("-i").add(tempFile);

        mFFmpegCmdUtils.add("-c").add("copy");
        mFFmpegCmdUtils.add("-map_metadata").add("0");
        mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

        Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
        DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
        executeFFmpeg(observer, realPath, mFFmpegCmdUtils);

    }



    /**
     * 将视频文件转换成.mp4格式(使得视频可以直接播放)
     *
     * @param sourcePath 要转换的视频路径
     * @param destPath   保存路径
     */
    @Override
    public void convertMp4VideoFile(final Observer<Boolean> observer, final String sourcePath, final String destPath) {
        if (isSupported(observer)) {
            // Unlike the other operations, this one builds and runs its command inline. destPath
            // is used as given, without checkFileExits or space removal, -y overwrites any file
            // already there, and mRealPath is left unchanged.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    FFmpegCmdUtils cmdUtils = new FFmpegCmdUtils();
                    cmdUtils.add("-y").add("-i").add(sourcePath);
                    // No codec is named, so FFmpeg picks its defaults for the container implied by
                    // destPath's extension.
                    cmdUtils.add("-map_metadata").add("0").add(destPath);
                    Log.d(TAG, "convertTempVideoFile --> cmd = " + cmdUtils.toString());
                    DebugFileHelper.writeLogMessageToDebugFile("convertTempVideoFile --> cmd = " + cmdUtils.toString());
                    // Starting this task kills the previous task held in mFFtask.
                    stopRunningProcesses();
                    mFFtask = mFFmpeg.execute(cmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onSuccess(String message) {
                            // onNext(true) is followed by onComplete, and both reach the observer
                            // on the main thread through observeOn.
                            emitter.onNext(true);
                            emitter.onComplete();
                            Log.d(TAG, "convertTempFile --> onSuccess message = " + message);
                            DebugFileHelper.writeLogMessageToDebugFile("convertTempFile --> onSuccess message = " + message);
                        }

                        @Override
                        public void onProgress(String message) {
                            Log.d(TAG, "onProgress --> message = " + message);
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            // Here the partial output is deleted before the error is emitted, the
                            // opposite order to executeFFmpeg.
                            FZFileHelper.deleteFile(destPath);
                            emitter.onError(new Exception("转换视频格式失败，失败信息为" + message));
                            Log.d(TAG, "onFailure --> message = " + message);
                            DebugFileHelper.writeLogMessageToDebugFile("convertTempFile --> onFailure message = " + message);
                        }

                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Shared runner for every operation except convertMp4VideoFile. mRealPath is set at call time,
     * before the task starts, so getRealPath returns this output while it is still being written,
     * and also after it has failed and been deleted.
     */
    private void executeFFmpeg(final Observer<Boolean> observer, final String realPath, final FFmpegCmdUtils mFFmpegCmdUtils) {
        // Every command writes realPath with its spaces removed, so that is the file to show or
        // delete.
        final String writtenPath = realPath.replaceAll(" ", "");
        mRealPath = writtenPath;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Kills whatever task is still in mFFtask, so starting an operation stops the one
                // before it.
                stopRunningProcesses();
                // The returned task is stored so that stopRunningProcesses can kill it later.
                mFFtask = mFFmpeg.execute(mFFmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // Success delivers true and then completion. A failure delivers only
                        // onError, with no value.
                        emitter.onNext(true);
                        emitter.onComplete();
                        Log.d(TAG, "executeFFmpeg --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("executeFFmpeg --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress lines go only to logcat; the observer receives no progress.
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // The error is emitted first and the written file is deleted afterwards.
                        emitter.onError(new Exception("视频处理失败，失败信息为" + message));
                        FZFileHelper.deleteFile(writtenPath);
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("executeFFmpeg --> onFailure message = " + message);
                    }

                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * 给视频添加图片水印
     *
     * @param sourcePath 源视频路径
     * @param destPath   目标视频输出路径
     * @param logoPath   logo图片路径
     * @param scale      缩放 eg:"2/4"
     * @param overlay    边距 eg:"W-w-5:H-h-5"
     * @param startTime  开始时间 eg:10
     * @param endTime    结束时间 eg:100
     */
    @Override
    public void addWaterMask(final Observer<Boolean> observer,
                                         final String sourcePath,
                                         final String destPath,
                                         final String logoPath,
                                         final String scale,
                                         final String overlay,
                                         final float startTime,
                                         final float endTime,
                                         int ratio) {
        String waterMaskCmd = "addWaterMask --> sourcePath = " + sourcePath + " destPath = " + destPath + " logoPath = " + logoPath +
                " scale = " + scale + " overlay = " + overlay + " ratio = " + ratio;
        Log.d(TAG, waterMaskCmd);
        DebugFileHelper.writeLogMessageToDebugFile(waterMaskCmd);
        if (isSupported(observer)) {

            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("addWaterMask --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-nostdin");
            mFFmpegCmdUtils.add("-y");
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            // movie= loads the logo as an extra source inside the filter and scale resizes it.
            // overlay then places it with the overlay expression, only while t lies between
            // startTime and endTime. Floats print with a decimal point, so 10 and 100 give
            // "between(t,10.0,100.0)".
            mFFmpegCmdUtils.add("-vf").add("movie=" + logoPath + ",scale=" + scale
                    + "[watermask]; [in] [watermask] overlay=" + overlay + ":enable='between(t," + startTime + "," + endTime + ")' [out]");
            // The overlay forces re-encoding; superfast favours encoding speed.
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }

    /**
     * 去除水印
     * <p>
     * ffmpeg -i in.mp4 -vf delogo=x=828:y=265:w=138:h=50:show=0 out.mp4
     *
     * @param sourcePath 源视频路径
     * @param destPath   目标视频输出路径
     * @param delogoParams 水印位置信息: x=828:y=265:w=138:h=50:show=0
     */
    @Override
    public void removeWaterMask(final Observer<Boolean> observer,
                                            final String sourcePath,
                                            final String destPath,
                                            String delogoParams,
                                            int ratio) {
        String removeWaterMaskCmd = "removeWaterMask --> sourcePath = " + sourcePath + " destPath = " + destPath + " path = " + delogoParams +
                " ratio = " + ratio;
        Log.d(TAG, removeWaterMaskCmd);
        DebugFileHelper.writeLogMessageToDebugFile(removeWaterMaskCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("removeWaterMask --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-nostdin");
            mFFmpegCmdUtils.add("-y");
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            // delogoParams is the delogo option list, for example "x=828:y=265:w=138:h=50:show=0".
            mFFmpegCmdUtils.add("-vf").add("delogo=" + delogoParams);
            // delogo forces the video to be re-encoded; superfast favours speed over file size.
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }

    /**
     * 视频旋转
     *
     * @param sourcePath 源视频路径
     * @param destPath   目标视频输出路径
     * @param transpose  旋转类型 1:顺时针旋转90度 2:顺时针旋转180度 3:逆时针旋转90度
     */
    @Override
    public void transposeVideo(final Observer<Boolean> observer,
                                            final String sourcePath,
                                            final String destPath,
                                            int transpose, int ratio

    ) {
        String transposeVideoCmd = "transposeVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " transpose = " + transpose + " ratio = " + ratio;
        Log.d(TAG, transposeVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(transposeVideoCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("transposeVideo --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            //顺时针旋转
            if (transpose == 1) {
                mFFmpegCmdUtils.add("-vf").add("transpose=1");
            }
            //顺时针旋转180度
            else if (transpose == 2) {
                mFFmpegCmdUtils.add("-vf").add("transpose=1,transpose=1");
            }
            //逆时针旋转
            else if (transpose == 3) {
                mFFmpegCmdUtils.add("-vf").add("transpose=2");
            }
            // Any transpose value other than 1, 2 or 3 adds no -vf, so the video is re-encoded
            // without any rotation.
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }

    /**
     * 给视频添加背景音效
     * <p>
     * ffmpeg -i in.mp4 -i in.aac -ac 2 -c:v copy out.mp4
     *
     * @param sourcePath      源视频路径
     * @param destPath        目标视频输出路径
     * @param audioPath       背景音乐路径
     * @param audioStartPoint 音频截取开始时间
     * @param audioDuration   音频截取时长
     * @param mixAudio        是否混音
     * @param muteVideo       是否静音
     */
    @Override
    public void addAudioToVideo(final Observer<Boolean> observer,
                                            final String sourcePath,
                                            final String destPath,
                                            final String audioPath,
                                            final long audioStartPoint,
                                            final long audioDuration,
                                            final boolean mixAudio,
                                            final boolean muteVideo, int ratio

    ) {
        String addAudioToVideoCmd = "addAudioToVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " audioPath = " + audioPath + " ratio = " + ratio;
        Log.d(TAG, addAudioToVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(addAudioToVideoCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("addAudioToVideo --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();

            // The source is probed only to learn whether it already has an audio track, which
            // decides between copying streams and mixing two audio tracks.
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(sourcePath);
            } catch (IOException e) {
                e.printStackTrace();
                extractor.release();
                observer.onError(new Exception("视频处理失败，失败信息为" + e.getMessage()));
                return;
            }
            // A result of -1 is treated as "no audio track", the same convention as
            // selectAudioTrack in this class.
            int audioIndex = TrackUtils.selectAudioTrack(extractor);
            mFFmpegCmdUtils.add("-y").add("-i").add(sourcePath);
            if (audioIndex == -1) {
                // Options placed before an -i apply to the input that follows. This takes the
                // chosen part of the added audio, from audioStartPoint for audioDuration (both in
                // ms), and both streams are copied without re-encoding.
                mFFmpegCmdUtils.add("-ss").add(audioStartPoint / 1000f).add("-t").add(audioDuration / 1000f).add("-i").add(audioPath).add("-acodec").add("copy").add("-vcodec").add("copy");
            } else {
                // Both audio inputs are converted to float planar 44100 Hz stereo so that amix can
                // combine them. The original track gets volume 0 when muteVideo is true and 1
                // otherwise, and duration=first ends the mix with the video's own audio. -c:v copy
                // keeps video 0:v:0 as it is. Example: audioStartPoint 2500 and audioDuration
                // 10000 take 10 seconds of the added audio, starting at 2.5 s.
                mFFmpegCmdUtils.add("-ss").add(audioStartPoint / 1000f).add("-t").add(audioDuration / 1000f).add("-i").add(audioPath)
                        .add("-filter_complex").add("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + (muteVideo ? 0 : 1) +
                        "[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1];[a0][a1]amix=inputs=2:duration=first[aout]")
                        .add("-map").add("[aout]").add("-ac").add("2").add("-c:v").add("copy").add("-map").add("0:v:0");
            }
            // The extractor is released once the branch is chosen; on the setDataSource failure
            // path above, it was released already.
            extractor.release();
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }


    /**
     * 改变视频倍速
     *
     * @param sourcePath 原视频路径
     * @param videoSpeed 视频倍速 2f:慢速，0.5f:快速
     * @param audioSpeed 音频倍速 2f:快速，0.5f:慢速
     */
    @Override
    public void changeSpeedVideo(final Observer<Boolean> observer,
                                             final String sourcePath,
                                             final String destPath,
                                             final float videoSpeed,
                                             final float audioSpeed,
                                             int ratio
    ) {
        String changeSpeedVideoCmd = "addAudioToVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " videoSpeed = " + videoSpeed + " audioSpeed = " + audioSpeed + " ratio = " + ratio;
        Log.d(TAG, changeSpeedVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(changeSpeedVideoCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("addAudioToVideo --> realPath = " + realPath);

            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            boolean isNoAudio = false;
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(sourcePath);
            } catch (IOException e) {
                e.printStackTrace();
                extractor.release();
                observer.onError(new Exception("视频处理失败，失败信息为" + e.getMessage()));
                return;
            }
            int index = selectAudioTrack(extractor);
            if (index == -1) {
                isNoAudio = true;
            }
            extractor.release();
            if (isNoAudio) {
                // With no audio track the graph has only a video chain, and -an leaves audio out,
                // since [0:a] does not exist in this input.
                mFFmpegCmdUtils.add("-filter_complex").add("[0:v]setpts=" + videoSpeed + "*PTS").add("-an");
            } else {
                // setpts multiplies every timestamp, so videoSpeed 2 makes the video twice as long
                // and 0.5 makes it half as long. atempo works the other way: 2 plays audio twice
                // as fast. To keep sound in step the two values must be reciprocals, for example
                // videoSpeed 0.5 with audioSpeed 2.
                mFFmpegCmdUtils.add("-filter_complex").add("[0:v]setpts=" + videoSpeed + "*PTS[v];[0:a]atempo=" + audioSpeed + "[a]");
                // The filtered [v] and [a] outputs are mapped explicitly, so the output takes them
                // instead of the raw input streams.
                mFFmpegCmdUtils.add("-map").add("[v]").add("-map").add("[a]");
            }
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }


    /**
     * 视频压缩
     *
     * @param sourcePath  源视频路径
     * @param destPath    目标视频路径
     * @param compression 压缩率
     */
    @Override
    public void zipVideo(final Observer<Boolean> observer,
                                     final String sourcePath,
                                     final String destPath,
                                     final float compression,
                                     int ratio
    ) {
        String zipVideoCmd = "zipVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " compression = " + compression + " ratio = " + ratio;
        Log.d(TAG, zipVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(zipVideoCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("zipVideo --> realPath = " + realPath);
            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            // The CRF is derived from compression and truncated to an int: 0 gives 14, 50 gives
            // 24, 57 gives 25 (from 25.4) and 100 gives 34. A higher CRF means lower quality and a
            // smaller file.
            mFFmpegCmdUtils.add("-preset").add("fast").add("-crf").add((int) (14 + compression * 0.2));
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));

            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }

    /**
     * 视频转换为GIF
     *
     * @param sourcePath 源视频路径
     * @param destPath   目标视频路径
     */
    @Override
    public void videoToGif(final Observer<Boolean> observer,
                                        final String sourcePath,
                                        final String destPath,
                                        int ratio
    ) {
        String videoGifCmd = "videoToGif --> sourcePath = " + sourcePath + " destPath = " + destPath + " ratio = " + ratio;
        Log.d(TAG, videoGifCmd);
        DebugFileHelper.writeLogMessageToDebugFile(videoGifCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("videoToGif --> realPath = " + realPath);
            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-i").add(sourcePath);
            // Frames are converted to rgb24 at 10 per second. The output format follows realPath's
            // extension, so a GIF results when destPath ends in .gif.
            mFFmpegCmdUtils.add("-pix_fmt").add("rgb24").add("-r").add("10");
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add("-map_metadata").add("0");
            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));
            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);
        }
    }



    /**
     * 将多张图片转变成视频
     *
     * @param pictures 要转换成视频的图片
     * @param bgm      背景音乐
     * @param destPath 目标视频路径
     */
    @Override
    public void pictureToVideo(final Observer<Boolean> observer,
                                            final List<String> pictures,
                                            String bgm,
                                            final String destPath,
                                            int ratio

    ) {
        String pictureToVideoCmd = "pictureToVideo -->  " + "destPath = " + destPath + " ratio = " + ratio;
        Log.d(TAG, pictureToVideoCmd);
        DebugFileHelper.writeLogMessageToDebugFile(pictureToVideoCmd);
        if (isSupported(observer)) {
            String realPath = checkFileExits(destPath);
            DebugFileHelper.writeLogMessageToDebugFile("pictureToVideo --> realPath = " + realPath);
            FFmpegCmdUtils mFFmpegCmdUtils = new FFmpegCmdUtils();
            mFFmpegCmdUtils.add("-nostdin").add("-y");
            //整数类型设置线程数
            mFFmpegCmdUtils.add("-threads").add("2");
            // -framerate 1/5 applies to the image input that follows and makes each picture last 5
            // seconds.
            mFFmpegCmdUtils.add("-framerate").add("1/5");

            int width = 0;
            int height = 0;
            for (int i = 0; i < pictures.size(); i++) {
                String picturePath = pictures.get(i);
                // Each picture is copied or converted to a numbered jpg in the temp directory,
                // image000.jpg for the first, in list order; the pattern input below reads these
                // numbered files.
                String fileName = AppDirectoryConstant.APP_TEMP_DIRECTORY + "image" + String.format(Locale.CHINA, "%03d", i) + ".jpg";
                FZFileHelper.copyOrConvertPicture(picturePath, fileName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image size, without decoding pixels. The
                // largest width and largest height are tracked separately, so pictures of
                // 1080x1920 and 1920x1080 give 1920x1920.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileName, options);
                if (options.outWidth > width) {
                    width = options.outWidth;
                }
                if (options.outHeight > height) {
                    height = options.outHeight;
                }
            }
            mFFmpegCmdUtils.add("-i").add(AppDirectoryConstant.APP_TEMP_DIRECTORY + "image%3d.jpg");
            // Background music is an optional second input; a null or empty bgm leaves it out.
            if (!TextUtils.isEmpty(bgm)) {
                mFFmpegCmdUtils.add("-i").add(bgm);
            }
            mFFmpegCmdUtils.add("-c:v").add("libx264").add("-r").add("30");
            // The frame size is the largest width by the largest height found in the loop, so
            // smaller pictures are scaled up to it.
            mFFmpegCmdUtils.add("-s").add(width + "x" + height);
            // The total length is 5 seconds per picture, so 3 pictures give -t 15.
            mFFmpegCmdUtils.add("-t").add(pictures.size() * 5);
            mFFmpegCmdUtils.add("-vcodec").add("mpeg4");
            mFFmpegCmdUtils.add("-preset").add("superfast");
            mFFmpegCmdUtils.add("-map_metadata").add("0");

            mFFmpegCmdUtils.add(realPath.replaceAll(" ", ""));


            Log.d(TAG, "convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + mFFmpegCmdUtils.toString());
            executeFFmpeg(observer, realPath, mFFmpegCmdUtils);

        }
    }


    /**
     * 获取音频源数据
     *
     * @param sourcePath 源音频路径
     */
    @Override
    public Video getAudioMetadataToVideo(String sourcePath, int ratio
    ) {
        Log.d(TAG, "getAudioMetadataToSong -->  " + "path = " + sourcePath);
        DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong -->  " + "path = " + sourcePath);

        File audioFile = new File(sourcePath);
        // A missing file returns null, before any retriever is created.
        if (!audioFile.exists()) {
            return null;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        //设置资源
        try {
            // The retriever is released in finally both when setDataSource fails, which returns
            // null, and when it succeeds. No metadata is read from it, so the returned Video
            // carries only the path.
            mediaMetadataRetriever.setDataSource(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
            DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong --> error = " + e.getMessage());
            return null;
        } finally {
            // release is wrapped because it is declared to throw IOException.
            try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        Video video = new Video();
        video.setPath(sourcePath);
        Log.d(TAG, "getAudioMetadataToVideo --> video = " + video.toJson());
        DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToVideo --> video = " + video.toJson());
        return video;
    }

    /**
     * Stores the application context. build makes a new VideoHelper on every call; only create
     * keeps one as the singleton.
     */
    public static class Builder {
        private Context vContext;

        Builder(Context context) {
            vContext = context.getApplicationContext();
        }

        public VideoHelper build() {
            return new VideoHelper(vContext);
        }
    }

}
