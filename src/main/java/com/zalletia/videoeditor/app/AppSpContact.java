package com.zalletia.videoeditor.app;

/**
 * sp存储协议
 */
public class AppSpContact {

    //视频角标
    public static final String SP_KEY_BADGE_COUNT_VIDEO = "video_badge_count";

    //剪切角标
    public static final String SP_KEY_BADGE_COUNT_CUT = "cut_badge_count";

    //合成角标
    public static final String SP_KEY_BADGE_COUNT_COMPOSE = "compose_badge_count";

    //混音角标
    public static final String SP_KEY_BADGE_COUNT_MIXING = "mixing_badge_count";

    //贴纸角标
    public static final String SP_KEY_BADGE_COUNT_STICKER = "sticker_badge_count";

    //图片角标
    public static final String SP_KEY_BADGE_COUNT_PICTURE = "picture_badge_count";

    //剪切视频
    public static final String SP_KEY_BADGE_COUNT_CROP = "crop_badge_count";

    //旋转视频
    public static final String SP_KEY_BADGE_COUNT_ROTATE = "rotate_badge_count";

    //去水印角标
    public static final String SP_KEY_BADGE_COUNT_DELOGO = "delogo_badge_count";

    //变速
    public static final String SP_KEY_BADGE_COUNT_SPEED = "speed_badge_count";

    //gif
    public static final String SP_KEY_BADGE_COUNT_GIF = "gif_badge_count";

    //添加声音
    public static final String SP_KEY_BADGE_COUNT_ADD_SOUND = "add_sound_badge_count";


}
