/*
 * Defines the work and the result hooks for AsyncTaskUtil.setAsyncTask; both result hooks do
 * nothing unless a subclass overrides them.
 */
package com.pellarix.teacher.homepages.mine.feedback;

/**
 * AsyncTaskUtil 的回调: doInBackground 在后台线程执行, onSuccess / onFailure 回到主线程
 */
public abstract class AsyncTaskCallBack<T> {

    public abstract T doInBackground();

    /**
     * doInBackground 返回了非 null 的结果
     */
    public void onSuccess(T result) {
    }

    /**
     * doInBackground 抛出异常或返回 null
     */
    public void onFailure() {
    }
}
