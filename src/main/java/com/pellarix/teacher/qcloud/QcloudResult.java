/*
 * Receives one file's upload outcome: its address, progress, or failure message.
 */
package com.pellarix.teacher.qcloud;

/**
 * 单个文件上传结果
 */
public interface QcloudResult {
    void onSuccess(String url);

    void onProgress(long complete, long target);

    void onfail(String message);
}
