package com.zalletia.videoeditor.app;

import android.os.Environment;

/**
 * 文件夹目录常量
 */
public class AppDirectoryConstant {
    //SD根目录
    public static final String SD_ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    //软件目录
    public static final String APP_ROOT_DIRECTORY = SD_ROOT_DIRECTORY + "VideoEditer/";
    //缩略图片
    public static final String APP_THUMB_PICTURE_DIRECTORY = APP_ROOT_DIRECTORY + "PictureThumb/";
    //临时文件
    public static final String APP_TEMP_DIRECTORY = APP_ROOT_DIRECTORY + "Temp/";

    ////////////////////上面常量不要改变任何东西///////////////////////

    //剪切后的存储目录
    public static final String APP_CUT_DIRECTORY = APP_ROOT_DIRECTORY + "Cut/";

    //合成后的保存
    public static final String APP_COMPOSE_DIRECTORY = APP_ROOT_DIRECTORY + "Compose/";

    //混音的保存
    public static final String APP_MIXING_DIRECTORY = APP_ROOT_DIRECTORY + "Mixing/";

    //贴纸
    public static final String APP_STICKER_DIRECTORY = APP_ROOT_DIRECTORY + "Sticker/";

    //转换图片
    public static final String APP_PICTURE_DIRECTORY = APP_ROOT_DIRECTORY + "Picture/";

    //剪切视频大小
    public static final String APP_CROP_DIRECTORY = APP_ROOT_DIRECTORY + "Crop/";

    //旋转视频大小
    public static final String APP_ROTATE_DIRECTORY = APP_ROOT_DIRECTORY + "Rotate/";

    //去水印存在目录
    public static final String APP_DELOGO_DIRECTORY = APP_ROOT_DIRECTORY + "Delogo/";

    //变速存储目录
    public static final String APP_SPEED_DIRECTORY = APP_ROOT_DIRECTORY + "Speed/";

    //gif存储目录
    public static final String APP_GIF_DIRECTORY = APP_ROOT_DIRECTORY + "Gif/";

    //添加声音存储目录
    public static final String APP_ADD_SOUND_DIRECTORY = APP_ROOT_DIRECTORY + "AddSound/";

    //录屏存储目录
    public static final String APP_RECORD_DIRECTORY = APP_ROOT_DIRECTORY + "Record/";

    //角标计数
    public static final String APP_BADGE_COUNT_FILE = SD_ROOT_DIRECTORY + "badgeCount.txt";

    //默认贴纸
    public static final String APP_DEFAULT_STICKER_DIRECTORY = APP_ROOT_DIRECTORY + "DefaultStickers/";
}
