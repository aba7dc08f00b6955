/*
 * Callback interface through which an upload body reports its integer progress value.
 */
package com.pellarix.teacher.util;

public interface ProgressListener {
    void onProgress(int progress);
}
