package com.zalletia.videoeditor.helper;

import com.zalletia.videoeditor.entity.Video;

import io.reactivex.Observer;

import java.util.List;

/**
 * Each editing call returns void and reports its outcome through an Observer of Boolean.
 * composeVideo and pictureToVideo take a list of inputs instead of a single one, and mVideoType is
 * passed to every operation.
 */
public interface IVideoHelper {

    /**
     * 裁剪
     * @param observer
     * @param before
     * @param after
     * @param cropSize
     * @param mVideoType
     */
     void resizeVideo(Observer<Boolean> observer, String before,
                             String after, String cropSize, int mVideoType);

    /**
     * 删除水印
     * @param observer
     * @param before
     * @param after
     * @param delogoParams
     * @param mVideoType
     */
    void removeWaterMask(Observer<Boolean> observer, String before,
                                String after, String delogoParams, int mVideoType);

    /**
     * camera视频指定时间段截取
     * @param observer
     * @param before
     * @param after
     * @param videoDuration
     * @param startPoint
     * @param cutDuration
     * @param mVideoType
     */

    void cutVideo(Observer<Boolean> observer, String before,
                         String after, long videoDuration, long startPoint, long cutDuration,
                         int mVideoType);

    /**
     * camera视频镜像
     * @param observer
     * @param before
     * @param after
     * @param transpose
     * @param mVideoType
     */

    void transposeVideo(Observer<Boolean> observer, String before,
                              String after, int transpose, int mVideoType);

   /**
     * 视频变速
     * @param observer
     * @param before
     * @param after
     * @param videoSpeed
     * @param audioSpeed
     * @param mVideoType
     */

    void changeSpeedVideo(Observer<Boolean> observer, String before,
                                String after, float videoSpeed, float audioSpeed, int mVideoType);


    /**
     * 拼接视频
     * @param observer
     * @param before
     * @param after
     * @param mVideoType
     */
     void composeVideo(Observer<Boolean> observer, List<String> before,
                                String after, int mVideoType);
    /**
     * 合并图片和视频
     * @param observer
     * @param before
     * @param audioFile
     * @param after
     * @param mVideoType
     */

    void pictureToVideo(Observer<Boolean> observer, List<String> before,
                               String audioFile, String after, int mVideoType);

    /**
     * 视频 添加音乐
     * @param observer
     * @param before
     * @param after
     * @param audioFile
     * @param audioStartPoint
     * @param audioDuration
     * @param autoTrimming
     * @param muteVideo
     * @param mVideoType
     */

    void addAudioToVideo(Observer<Boolean> observer, String before,
                                String after, String audioFile, long audioStartPoint,
                                long audioDuration, boolean autoTrimming, boolean muteVideo,
                                int mVideoType);
    /**
     * 添加浮水印
     * @param observer
     * @param before
     * @param after
     * @param imagePath
     * @param mVideoType
     */

    void addWaterMask(Observer<Boolean> observer, String before,
                             String after, String imagePath, String scale,
                             String overlay, float startTime, float endTime,
                             int mVideoType);


    /**
     * 视频压缩
     * @param observer
     * @param before
     * @param after
     * @param compression
     * @param mVideoType
     */


    void zipVideo(Observer<Boolean> observer, String before,
                         String after, float compression, int mVideoType);

    /**
     * 视频转GIF
     *
     * @param observer
     * @param before
     * @param after
     * @param mVideoType
     */
    void videoToGif(Observer<Boolean> observer, String before,
                           String after, int mVideoType);


    /**
     * 转换视频格式
     * @param observer
     * @param before
     * @param after
     */
    void convertMp4VideoFile(Observer<Boolean> observer, String before,
                            String after);

      /**
       * This is the only synchronous member: it returns a Video directly rather than through an
       * Observer, so it blocks the calling thread for as long as it runs.
       */
      Video getAudioMetadataToVideo(String videoPath, int mVideoType);
}
