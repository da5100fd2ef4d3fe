package com.zalletia.videoeditor.app;

/**
 * 广播协议
 */
public class AppBroadcastAction {

    /**
     * 刷新视频播放列表
     *
     */
    public static final String BROADCAST_ACTION_REFRESH_LIST =
            "com.zalletia.musiceditor.refreshList";

    /**
     * 刷新剪切视频列表
     *
     */
    public static final String BROADCAST_ACTION_REFRESH_CUT_LIST =
            "com.zalletia.musiceditor.refreshCutList";

    /**
     * 刷新合成视频列表
     *
     */
    public static final String BROADCAST_ACTION_REFRESH_COMPOSE_LIST =
            "com.zalletia.musiceditor.refreshComposeList";

    /**
     *
     * 刷新混音视频列表
     *
     */
    public static final String BROADCAST_ACTION_REFRESH_CONVERT_LIST =
            "com.zalletia.musiceditor.refreshConvertList";

    /**
     *
     * 刷新其他视频列表
     *
     */
    public static final String BROADCAST_ACTION_REFRESH_OTHER_LIST =
            "com.zalletia.musiceditor.refreshOtherList";

    /**
     * 刷新本地视频列表
     *
     */
    public static final String BROADCAST_ACTION_REFRESH_LOCAL_LIST =
            "com.zalletia.musiceditor.refreshLocalList";

    /**
     * 改变主页
     *
     */
    public static final String BROADCAST_ACTION_CHANGE_HOME_INDEX =
            "com.zalletia.musiceditor.changeHomeIndex";

    /**
     * 删除音乐列表
     *
     */
    public static final String BROADCAST_ACTION_DELETE_SONG =
            "com.zalletia.musiceditor.deleteSong";
}
