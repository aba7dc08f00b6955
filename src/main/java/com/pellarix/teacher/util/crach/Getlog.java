/*
 * Locates the app's log storage folder and removes files or whole folder trees. getFileSavePath
 * prefers external app files storage, falls back to internal storage, and normalises the trailing
 * separator through addSlash. DeleteFile routes folders to the recursive DeleteFolder, which
 * removes children depth first before the folder itself.
 */
package com.pellarix.teacher.util.crach;

import android.content.Context;

import com.pellarix.teacher.app.MineApplication;

import java.io.File;

/**
 * 日志文件路径与文件删除
 */
public class Getlog {

    /**
     * The app's own files folder on external storage (internal when there is none), ending with a
     * separator so that "err/" and the like can be appended.
     */
    public static String getFileSavePath() {
        Context context = MineApplication.getInstance();
        // null means external storage is not available, hence the internal fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return addSlash(dir.getAbsolutePath());
    }

    /**
     * The path with one trailing separator; "/a" and "/a/" both give "/a/".
     */
    public static String addSlash(String path) {
        if (path == null) {
            // A null path becomes the bare separator, the file system root.
            return File.separator;
        }
        if (path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    /**
     * Deletes a file; a folder is deleted with its contents.
     */
    public static boolean DeleteFile(File file) {
        if (file == null || !file.exists()) {
            // A missing or null file returns true, so callers cannot tell "already gone" from
            // "just deleted".
            return true;
        }
        if (file.isDirectory()) {
            return DeleteFolder(file);
        }
        return file.delete();
    }

    /**
     * Deletes a folder and everything in it (or a single file).
     */
    public static boolean DeleteFolder(File folder) {
        if (folder == null || !folder.exists()) {
            return true;
        }
        File[] children = folder.listFiles();
        // listFiles returns null for an unreadable folder. Then only the folder itself is tried,
        // which fails if it still has entries.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Child results are not checked. The return value reflects only the top
                    // folder's delete, which is false if any child was left behind.
                    DeleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete();
    }
}
