/*
 * Writes a Bitmap to a timestamp-named PNG in the app's cache folder and returns its absolute
 * path.
 */
package com.pellarix.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.pellarix.teacher.app.MineApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class ExFileUtil {

    /**
     * 把图片保存为应用缓存目录下的 PNG 文件，返回文件路径；压缩失败时返回 null
     */
    public static String saveBitmap(Bitmap bitmap) throws IOException {
        Context context = MineApplication.getInstance();
        // getExternalCacheDir gives null when external storage is unavailable, so the internal
        // cache folder is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Names are unique only if two saves fall in different milliseconds; a clash reuses the
        // same file name.
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so compress ignores the quality value 100.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
        } finally {
            // The stream closes here whether compress succeeds, returns false, or throws.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
