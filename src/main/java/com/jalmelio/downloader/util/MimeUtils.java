/*
 * Maps MIME types to file extensions and back. It consults a fixed table of common download types
 * first and Android's MimeTypeMap only when the table has no entry. Both tables are filled once in
 * the static block and only read afterward.
 */
package com.jalmelio.downloader.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME 类型与扩展名互查. 先查下载常见的类型表, 查不到再问系统的 MimeTypeMap.
 */
public class MimeUtils {

    private static final Map<String, String> MIME_TO_EXT = new HashMap<>();
    private static final Map<String, String> EXT_TO_MIME = new HashMap<>();

    static {
        // 同一个 MIME 对应多个扩展名时, 先登记的作为 guessExtensionFromMimeType 的结果
        add("image/jpeg", "jpg");
        add("image/jpeg", "jpeg");
        add("image/png", "png");
        add("image/gif", "gif");
        add("image/webp", "webp");
        add("image/bmp", "bmp");
        add("video/mp4", "mp4");
        add("video/3gpp", "3gp");
        add("video/quicktime", "mov");
        add("video/x-msvideo", "avi");
        add("video/x-matroska", "mkv");
        add("audio/mpeg", "mp3");
        add("audio/aac", "aac");
        add("audio/x-wav", "wav");
        add("application/vnd.android.package-archive", "apk");
        add("application/pdf", "pdf");
        add("application/zip", "zip");
        add("application/json", "json");
        add("text/plain", "txt");
        add("text/html", "html");
    }

    /**
     * Keeps the first registration in each direction: "image/jpeg" maps to "jpg" because jpg is
     * added first, while "jpeg" still maps back to "image/jpeg".
     */
    private static void add(String mimeType, String extension) {
        if (!MIME_TO_EXT.containsKey(mimeType)) {
            MIME_TO_EXT.put(mimeType, extension);
        }
        if (!EXT_TO_MIME.containsKey(extension)) {
            EXT_TO_MIME.put(extension, mimeType);
        }
    }

    /**
     * "image/jpeg; charset=..." -> "jpg"; 不认识时返回 null
     */
    public static String guessExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // Drops parameters and normalizes case: "Image/JPEG; charset=x" becomes "image/jpeg", then
        // "jpg". Locale.US keeps lowercasing independent of the device language.
        String type = mimeType.split(";")[0].trim().toLowerCase(Locale.US);
        String extension = MIME_TO_EXT.get(type);
        if (extension == null) {
            // May still be null, in which case guessExtension in MXDownloadClient falls back to
            // the url.
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        return extension;
    }

    /**
     * "jpg" -> "image/jpeg"; 不认识时返回 null
     */
    public static String guessMimeTypeFromExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        // Accepts a leading dot and any case: ".PDF" becomes "pdf" and maps to "application/pdf".
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        ext = ext.toLowerCase(Locale.US);
        String mimeType = EXT_TO_MIME.get(ext);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mimeType;
    }
}
