package com.zalletia.videoeditor.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    public static final String POSTFIX = ".jpeg";

    /**
     * Writes the bitmap as a JPEG at quality 80 and returns its absolute path. A null bitmap, or
     * a write that fails, returns "". mkdir creates only the last folder, so the parent of filePath must already
     * exist.
     */
    public static String saveImageToSDForEdit(Bitmap bitmap, String filePath, String fileName) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
