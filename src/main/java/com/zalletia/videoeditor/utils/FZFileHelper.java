/*
 * Static helpers over java.io.File for naming, checking, creating, deleting, renaming, reading and
 * writing files, plus decoding a picture and re-encoding it as JPEG. The methods share no state
 * and can be called in any order. I/O failures come back as a false or null return, a printed
 * stack trace or silence, not as an exception.
 */
package com.zalletia.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FZFileHelper {

    /**
     * 文件名，不含目录和扩展名："/a/clip.mp4" 得到 "clip"
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        // A name with several dots loses only the last part: "a.tar.gz" gives "a.tar".
        int index = name.lastIndexOf(".");
        // Same rule as LocalVideosHelper: no dot or only a leading dot keeps the whole name.
        if (index <= 0) {
            index = name.length();
        }
        return name.substring(0, index);
    }

    /**
     * 文件是否存在
     */
    public static boolean isFileExit(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 文件夹是否存在，不存在则创建
     */
    public static boolean isFolderExists(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The answer comes from isDirectory, not from the mkdirs result, so a plain file already
        // at that path returns false.
        return file.isDirectory();
    }

    /**
     * 清空文件夹
     *
     * @param dir     文件夹
     * @param alsoDir 是否同时删除文件夹本身
     */
    public static void deleteDirectoryFile(File dir, boolean alsoDir) {
        File[] files = dir.listFiles();
        // A missing folder gives null and nothing is deleted.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders are emptied and then removed, depth first, because File.delete
                    // fails on a folder that still has entries.
                    deleteDirectoryFile(file, true);
                } else {
                    file.delete();
                }
            }
        }
        if (alsoDir) {
            // This runs after the loop, so the folder is already empty; if some entry could not be
            // deleted, this delete fails quietly.
            dir.delete();
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static String readFileToString(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            // A single read fills the buffer and only the bytes it returned are decoded. An empty
            // file makes read return -1, and max(length, 0) turns that into an empty string.
            int length = inputStream.read(buffer);
            return new String(buffer, 0, Math.max(length, 0), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入文件，覆盖原内容
     */
    public static void writeInfoToFile(String path, String content) {
        // FileOutputStream truncates an existing file, which is why earlier content is replaced;
        // if the parent folder is missing it throws, and only the stack trace shows it.
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            outputStream.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        // renameTo reports failure by returning false, not by throwing.
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * 复制图片并转为jpg
     *
     * @param srcPath  源图片
     * @param destPath 目标jpg
     */
    public static void copyOrConvertPicture(String srcPath, String destPath) {
        // decodeFile returns null for an unreadable or non-image source, and then nothing is
        // written.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream outputStream = new FileOutputStream(destPath)) {
            // Any format BitmapFactory can decode comes out as JPEG bytes at top quality, whatever
            // extension destPath has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally frees the pixel memory even when writing fails; the bitmap must
            // not be used after this.
            bitmap.recycle();
        }
    }
}
