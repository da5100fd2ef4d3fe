package com.zalletia.videoeditor.helper;

import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.entity.Video;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;

/**
 * Local Video接口
 */


public interface ILocalVideosHelper {
    /**
     * 按日期最新排序模式
     */
    int SORT_MODE_DATE_NEW = 0;

    /**
     * 按日期最老排序模式
     */
    int SORT_MODE_DATE_OLD = 1;

    /**
     * 本地已编辑的视频
     */
    int SORT_MODE_VIDEO_EDIT = 2;

    /**
     * 原始视频（不含本应用编辑过的视频）
     */
    int SORT_MODE_VIDEO_OLD = 3;

    /**
     * 全部的视频
     */
    int SORT_MODE_VIDEO_ALL = 4;
    /**
     * 获取本地所有的视频
     * @param sortMode
     */
    Observable<List<Video>> getLocalAllVideos(int sortMode);

    /**
     * 获取本地所有本人制作过的视频
     * @param sortMode
     */
    Observable<List<Video>> getLocalAllMineVideos(boolean sortMode);

    /**
     * 获取所有的图片
     * @param isGif true：只要动图     false：不要动图
     * @param isStick true：读取默认贴纸目录中的图片
     */
    Observable<List<Picture>> getLocalAllPictures(boolean isGif, boolean isStick);
    /**
     * 获取本地所有的歌曲
     */
    Observable<List<Song>> getLocalAllSongs();
     /**
     * 删除视频
     */
    Observable<Boolean> deleteLocalVideo(String videoPath);

    /**
     * 支持文件名，路径搜索
     * @param name
     * @param observer
     */
    Observable<List<Video>> searchVideos(String name, Observer<String> observer);
}
