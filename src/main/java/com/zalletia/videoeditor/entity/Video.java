package com.zalletia.videoeditor.entity;

/**
 * 视频
 */
public class Video extends BaseEntity {

    /**
     * 本地文件
     */
    public static final int FILE_CHANGE_TYPE_LOCAL = 0;

    private String path;
    /**
     * 文件名，不含扩展名
     */
    private String name;
    private long size;
    /**
     * 分辨率，如 "1920X1080"
     */
    private String resolution;
    /**
     * 时长，毫秒
     */
    private long duration;

    public Video() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
