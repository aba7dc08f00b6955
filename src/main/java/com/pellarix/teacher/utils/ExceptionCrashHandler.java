/*
 * Reads back the text of the most recent crash log. It asks CrashHandler for the err_ files in its
 * log folder, keeps the one with the latest modification time, and reads it whole as UTF-8,
 * falling back to an empty string.
 */
package com.pellarix.teacher.utils;

import com.pellarix.teacher.util.crach.CrashHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读取上一次崩溃记录：CrashHandler 写入的最新 err_ 日志
 */
public class ExceptionCrashHandler {
    private static final ExceptionCrashHandler INSTANCE = new ExceptionCrashHandler();

    public static ExceptionCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the newest crash log's text, or an empty string when none was written.
     */
    public String getCrashPreStringCrash() {
        // The array is not assumed sorted, hence the scan below. On equal times the earlier array
        // entry is kept.
        File[] logs = CrashHandler.getInstance().getCrashLogs(CrashHandler.getInstance().getLogPath(), "err_");
        if (logs == null || logs.length == 0) {
            return "";
        }
        File newest = logs[0];
        for (File log : logs) {
            if (log.lastModified() > newest.lastModified()) {
                newest = log;
            }
        }
        // The buffer is sized from the file length, and the int cast relies on logs being far
        // below 2 GB.
        byte[] data = new byte[(int) newest.length()];
        try (FileInputStream in = new FileInputStream(newest)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends early. Only the bytes actually read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            // A read failure yields the same empty string as having no log.
            return "";
        }
    }
}
