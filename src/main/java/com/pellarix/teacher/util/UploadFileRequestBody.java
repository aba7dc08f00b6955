/*
 * Wraps a file-backed OkHttp RequestBody and reports upload progress while it is written. Each
 * instance registers a slot in a static map shared by every instance, keyed by its hash code and
 * starting at 0. During writeTo a forwarding sink counts bytes, stores this instance's percentage
 * in the map under a class lock, and passes the listener the average over all slots. The value a
 * listener receives therefore combines every body currently held in the map, not just its own
 * file.
 */
package com.pellarix.teacher.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {
    private ProgressListener mProgressListener;
    private RequestBody mRequestBody;
    /**
     * Shared across all instances: hash key to last percentage (0 to 100) for that body.
     */
    public static Map<Integer, Integer> map = new HashMap<>();
    Integer key;

    public UploadFileRequestBody(String type, File file, ProgressListener
            progressListener) {
        super();
        mRequestBody = RequestBody.create(MediaType.parse(type), file);
        mProgressListener = progressListener;
        synchronized (UploadFileRequestBody.class) {
            // The identity hash is the slot key; two live instances with the same hash would share
            // one slot.
            key = hashCode();
            map.put(key, 0);
        }
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A counting sink is built over each call's sink, so a repeated write (a retry, a logging
        // interceptor) goes to the current sink.
//写入
        BufferedSink bufferedSink = Okio.buffer(sink(sink));

        mRequestBody.writeTo(bufferedSink);
//必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
//当前写入字节数
            long bytesWritten = 0L;
//总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // A length of 0 is treated as not yet known, so contentLength() is asked again on
                // each write until it returns a positive value.
                if (contentLength == 0) {
//获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
//增加当前写入的字节数
                bytesWritten += byteCount;
//回调
                if (mProgressListener != null && contentLength > 0) {
                    // The class lock guards the shared map because several uploads may write on
                    // different threads at once.
                    synchronized (UploadFileRequestBody.class) {
                        // Example: 512 of 2048 bytes written gives 512 / 2048 * 100 = 25.
                        int rates = (int) ((double) bytesWritten / contentLength * 100);
                        map.remove(key);
                        map.put(key, rates);
                        int count = 0;
                        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                            count += entry.getValue();
                        }
                        Log.d("UploadFileRequestBody", bytesWritten + "," + contentLength + "," + rates);
                        // Integer average of all slots: with two bodies at 25 and 75 the listener
                        // receives (25 + 75) / 2 = 50.
                        mProgressListener.onProgress(count / map.size());
                    }
                }
            }
        };
    }
}
