/*
 * Records an error in logcat and appends it as one line to a file under the app's files folder, so
 * it outlasts the process.
 */
package com.pellarix.teacher.util.crach;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 错误记录：写到 logcat，并追加到日志目录下的 err/jalmelio_err.log
 */
public class JalmelioErr {

    private static final String TAG = "JalmelioErr";
    private static final String FILE_NAME = "jalmelio_err.log";

    public static void writeError(String error) {
        Log.e(TAG, error);
        File dir = new File(Getlog.getFileSavePath() + "err/");
        // If the err folder cannot be created, only the file write is skipped; the message has
        // already reached logcat.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // true opens the file in append mode, so each call adds one line after the existing
            // content.
            writer = new FileWriter(new File(dir, FILE_NAME), true);
            writer.write(error);
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            // A failed write is logged and swallowed, so reporting an error never throws into the
            // caller.
            Log.e(TAG, "write error log failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
