/*
 * Measures Glide's disk cache by walking its folder under the app cache directory, and clears it
 * on a new background thread, reporting completion through CacheClearListener.
 */
package com.pellarix.teacher.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存大小与清理
 */
public class GlideCacheUtil {

    public interface CacheClearListener {
        void onCacheCleared();
    }

    /**
     * The size of Glide's disk cache folder, as "x.xxMB".
     */
    public String getCacheSize(Context context) {
        // image_manager_disk_cache is Glide's default internal cache folder name. A cache
        // configured elsewhere would be reported as 0.
        long size = folderSize(new File(context.getCacheDir(), "image_manager_disk_cache"));
        // Bytes are divided by 1024 twice, so 5,242,880 bytes gives 5.00MB. Locale.US keeps the
        // decimal separator a dot.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /**
     * Clears the disk cache on a worker thread (Glide forbids it on the main thread), then calls
     * the listener on that thread.
     */
    public void clearImageDiskCache(final Context context, final CacheClearListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
                // Listeners that update views must post that work to the main thread themselves.
                if (listener != null) {
                    listener.onCacheCleared();
                }
            }
        }).start();
    }

    /**
     * Sums file sizes recursively. A missing path counts 0, and so does a folder whose listFiles
     * returns null.
     */
    private long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
