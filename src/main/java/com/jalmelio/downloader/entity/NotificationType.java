package com.jalmelio.downloader.entity;

/**
 * 通知栏显示方式
 */
public enum NotificationType {
    /**
     * 不显示通知
     */
    NO,
    /**
     * 通知栏显示下载进度
     */
    PROGRESS
}
