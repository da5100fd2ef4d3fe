package com.zalletia.videoeditor.entity;

import java.util.Locale;

/**
 * 图片
 */
public class Picture extends BaseEntity {

    private String path;
    /**
     * 文件名，不含扩展名
     */
    private String name;
    private long size;

    public Picture() {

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

    /**
     * 可读的文件大小，如 "12.3KB"
     */
    public String getSizeFormat() {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
    }
}
