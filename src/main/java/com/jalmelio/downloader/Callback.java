/*
 * Declares the status hooks a download reports through. MXDownloadClient calls onPending on the
 * submitting thread. It then calls onStart, onData and repeated onProgress on a pool thread, and
 * ends with onSuccess or onFail. Callers subclass Stub.
 */
package com.jalmelio.downloader;

import android.os.RemoteException;

/**
 * 下载状态回调. 由 MXDownloadClient 在下载线程上调用.
 * 调用方写 {@code new Callback.Stub() {...}}, 每个方法声明 RemoteException, 与之前跨进程的接口写法一致.
 */
public interface Callback {

    /**
     * 已提交, 等待开始
     */
    void onPending() throws RemoteException;

    /**
     * 开始下载, 此时还没有写文件
     */
    void onStart() throws RemoteException;

    /**
     * 拿到响应后, 补全了扩展名的下载实体; 在这里改 autoOpen / needToast 仍然生效
     */
    void onData(FileEntity data) throws RemoteException;

    /**
     * @param downloaded 已下载字节数
     * @param total      总字节数, 服务器没给长度时为 -1
     */
    void onProgress(long downloaded, long total) throws RemoteException;

    void onPause() throws RemoteException;

    void onStop() throws RemoteException;

    /**
     * 文件已完整写到 targetFolder/name.extension
     */
    void onSuccess() throws RemoteException;

    /**
     * Receives either "HTTP " plus the status code or the exception's message, falling back to its
     * toString when the message is null.
     */
    void onFail(String detailMessage) throws RemoteException;

    /**
     * 调用方继承它, 实现全部回调
     */
    abstract class Stub implements Callback {
    }
}
