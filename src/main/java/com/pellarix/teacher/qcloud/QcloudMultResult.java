/*
 * Receives a multi-file upload's outcome: addresses in upload order, percentage progress, or
 * failure text.
 */
package com.pellarix.teacher.qcloud;

import java.util.List;

/**
 * 多个文件上传结果：成功时按上传顺序返回各文件的地址
 */
public interface QcloudMultResult {
    void onSuccess(List<String> keys);

    void onProgress(long progress, long max);

    void onfail(String errorMsg);
}
