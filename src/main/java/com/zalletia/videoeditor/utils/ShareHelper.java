/*
 * Shares a video or GIF through the system chooser: the file is turned into a content URI from the
 * app's file provider, and the receiving app gets read access to it.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalletia.videoeditor.ui.ShareFileProvider;

import java.io.File;

/**
 * 分享工具类
 */
public class ShareHelper {

    /**
     * Must match the provider's authority in the manifest.
     */
    private static final String AUTHORITY = "com.pnn.jianji.videoeditor.share.fileProvider";

    /**
     * 分享文件（视频或gif）
     */
    public static void shareVideoFile(Context context, File file, String text) {
        Uri uri = ShareFileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only a name ending in lower-case ".gif" is typed image/gif; anything else, ".GIF"
        // included, is offered as video.
        intent.setType(file.getName().endsWith(".gif") ? "image/gif" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
