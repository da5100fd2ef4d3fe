package com.zalletia.videoeditor.entity;

/**
 * 首页列表项
 */
public class HomeItem extends BaseEntity {

    private int icon;
    /**
     * 背景图的资源id
     */
    private int bg;
    private String title;

    public HomeItem() {

    }

    public HomeItem(int icon, int bg, String title) {
        this.icon = icon;
        this.bg = bg;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getBg() {
        return bg;
    }

    public String getTitle() {
        return title;
    }
}
