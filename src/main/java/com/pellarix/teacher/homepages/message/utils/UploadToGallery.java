/*
 * Registers a local image or video file with the MediaStore so that gallery apps list it. Both
 * paths build the same base columns from the file, add a MIME type guessed from the extension with
 * a fallback for each kind, and insert into the matching external content table. A media-scanner
 * request for the file is then broadcast.
 */
package com.pellarix.teacher.homepages.message.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalmelio.downloader.util.MimeUtils;

import java.io.File;

/**
 * 把下载到本地的图片/视频登记到系统媒体库, 相册里就能看到
 */
public class UploadToGallery {

    /**
     * @param isImage true 登记为图片, false 登记为视频
     */
    public static void insertToGallery(Context context, File file, boolean isImage) {
        if (isImage) {
            insertImageIntoMediaStore(context, file);
        } else {
            insertVideoIntoMediaStore(context, file);
        }
    }

    public static void insertImageIntoMediaStore(Context context, File file) {
        ContentValues values = baseValues(file);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType(file, "image/jpeg"));
        insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, file);
    }

    public static void insertVideoIntoMediaStore(Context context, File file) {
        ContentValues values = baseValues(file);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType(file, "video/mp4"));
        insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, file);
    }

    private static ContentValues baseValues(File file) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Size in bytes; File.length gives 0 for a file that does not exist.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // MediaStore date columns hold seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        return values;
    }

    private static String mimeType(File file, String defaultType) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot has no extension to look up. Example: clip.mov tries "mov", while a
        // name with no dot goes straight to the fallback type.
        String type = dot >= 0 ? MimeUtils.guessMimeTypeFromExtension(name.substring(dot + 1)) : null;
        return type == null ? defaultType : type;
    }

    private static void insert(Context context, Uri table, ContentValues values, File file) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // Any exception from the insert is caught and only printed, so the scan broadcast
            // below still runs.
            resolver.insert(table, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 通知媒体扫描, 相册立即刷新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
