package com.zalletia.videoeditor.entity;

/**
 * 功能列表项
 */
public class MainItem extends BaseEntity {

    private int icon;
    /**
     * ARGB颜色值
     */
    private int color;
    private String title;

    public MainItem() {

    }

    public MainItem(int icon, int color, String title) {
        this.icon = icon;
        this.color = color;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
