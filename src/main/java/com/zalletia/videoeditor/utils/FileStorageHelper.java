/*
 * Copies bundled assets onto device storage, either a single asset or a whole asset folder tree.
 * copyFilesFromAssets normalizes both paths, creates the destination folder, then asks
 * AssetManager to list the asset path. A non-empty listing is treated as a folder and walked
 * recursively; anything else is opened as one file. Each file copy ends in readInputStream, which
 * writes to disk only when the target does not exist yet and then closes the input stream.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zalletia.videoeditor.helper.VideoHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStorageHelper {

    private static final String SEPARATOR = File.separator;

    public static void copyFilesFromAssets(Context context, String assetsPath, String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        // The trailing separator is trimmed so the joins below, which each add one separator, do
        // not double it: "out/fx/" becomes "out/fx".
        if (savePath.endsWith(SEPARATOR)) {
            savePath = savePath.substring(0, savePath.length() - 1);
        }
        String fileName;
        // An empty path or a lone separator both mean the asset root, which AssetManager lists
        // with the empty string.
        if (TextUtils.isEmpty(assetsPath) || assetsPath.equals(SEPARATOR)) {
            assetsPath = "";
        } else if (assetsPath.endsWith(SEPARATOR)) {
            assetsPath = assetsPath.substring(0, assetsPath.length() - 1);
        }
        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            File assetsFile = new File(savePath);
            if (!assetsFile.exists()) {
                assetsFile.mkdirs();
            }
            files = assetManager.list(assetsPath);
            if (files.length > 0) {
                /**
                 * 如果是目录
                 */
                for (String file : files) {
                    if (!TextUtils.isEmpty(assetsPath)) {
                        fileName = assetsPath + SEPARATOR + file;
                    } else {
                        fileName = file;
                    }
                    // Listing each child decides folder versus file. A child with entries recurses
                    // with both paths extended by its name, so copying "fonts" puts asset
                    // fonts/a/b.ttf at savePath/a/b.ttf.
                    String[] childFiles = assetManager.list(fileName);
                    if (!TextUtils.isEmpty(fileName) && childFiles.length > 0) { // 如果是目录
                        copyFilesFromAssets(context, fileName, savePath + SEPARATOR + file);
                    } else { // 如果是文件
                        InputStream inputStream = assetManager.open(fileName);
                        readInputStream(savePath + SEPARATOR + file, inputStream);
                    }
                }
            } else {
                /**
                 * 如果是文件
                 */
                InputStream inputStream = assetManager.open(assetsPath);
                if (assetsPath.contains(SEPARATOR)) {
                    fileName = assetsPath.substring(assetsPath.lastIndexOf(SEPARATOR),
                            assetsPath.length());
                } else {
                    fileName = assetsPath;
                }
                readInputStream(savePath + SEPARATOR + fileName, inputStream);
            }
        } catch (IOException e) {
            // Any IOException from listing, opening or writing ends the whole walk here, so
            // entries after the failing one are not copied.
            e.printStackTrace();
        }
    }


    /**
     * 读取输入流中的数据写入输出流
     *
     * @param storePath 目标文件存储的绝对路径
     * @param inputStream 输入流
     */
    public static void readInputStream(String storePath, InputStream inputStream) {
        int length;
        File file = new File(storePath);
        FileOutputStream outputStream;
        try {
            // An existing target is left untouched, so a repeated copy only opens and closes the
            // asset.
            if (!file.exists()) {
                outputStream = new FileOutputStream(file);
                // The buffer is sized to the bytes available now, but at least one, because a
                // zero-length buffer makes read return 0 instead of -1 and the loop would never
                // end.
                byte buffer[] = new byte[Math.max(inputStream.available(), 1)];
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                outputStream.close();
                VideoHelper.instance().scanFile(storePath);
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
