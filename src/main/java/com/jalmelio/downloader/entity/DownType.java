package com.jalmelio.downloader.entity;

/**
 * 下载方式
 */
public enum DownType {
    /**
     * 下载进度以广播 "com.jalmelio.http.download.task.state" 发出
     * (extra "filedownloadprogress": 百分比, "itemdata": FileEntity)
     */
    AD_BROADCAST,
    /**
     * 只回调 Callback, 不发广播
     */
    OTHER
}
