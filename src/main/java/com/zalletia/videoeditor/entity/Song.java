package com.zalletia.videoeditor.entity;

/**
 * 歌曲，也用作按首字母分组的头部
 */
public class Song extends BaseEntity {

    /**
     * 列表项类型：歌曲、头部
     */
    public static final Integer Song = 1;
    public static final Integer Header = 0;

    private Integer itemType;
    private String path;
    private String displayName;
    /**
     * 时长，毫秒
     */
    private int duration;
    private String artist;
    private String years;
    private long size;
    private String format;
    /**
     * 拼音首字母，小写
     */
    private String initial;

    public Song() {

    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
