/*
 * Holds the keys used to pass values between screens and the request codes for screens started for
 * a result.
 */
package com.zalletia.videoeditor.app;

/**
 * 参数协议
 */
public class AppArgumentContact {

    //////////////////////////传递的参数/////////////////////////////////////
    public static final String ARGUMENT_NAME = "name";

    public static final String ARGUMENT_VIDEO_PATH = "videoPath";

    public static final String ARGUMENT_SIZE = "size";

    public static final String ARGUMENT_RESOLUTION = "resolution";

    public static final String ARGUMENT_DURATION = "duration";

    public static final String IS_VIDEO_SAVE_PREVIEW = "isSavePreview";

    ////////////////////////返回码////////////////////////////////////////
    public static final int REQUEST_CODE_SELECT_VIDEO = 1;

    /**
     * The request codes 1 to 5 are all different, so a single result handler can tell which
     * request returned.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 2;

    public static final int REQUEST_CODE_SELECT_STICKER = 3;

    public static final int REQUEST_CODE_SELECT_SONG = 4;

    public static final int REQUEST_CODE_DETAIL = 5;
}
