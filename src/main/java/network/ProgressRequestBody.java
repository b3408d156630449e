/*
 * Wraps another request body to report upload progress. writeTo wraps OkHttp's sink in a
 * CountingSink, buffers it and lets the delegate write through it. After each chunk, the sink
 * calls the listener with the total length, the running total and the chunk size. Content type and
 * length pass straight through from the delegate.
 */
package network;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Proxy带进度条的RequestBody
 * 重点在于重写writeTo方法，
 */
public class ProgressRequestBody extends RequestBody {

    protected RequestBody delegate; // 实际的待包装请求体
    protected ProgressListener listener; // 进度回调接口
    protected CountingSink countingSink; // 包装完成的BufferedSink

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // An IOException yields -1, meaning the length is unknown, and the listener then receives
        // -1 as the total.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh counter is made on each write, so a repeated write starts counting from zero
        // again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final report
        // reaches the full length.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The listener runs on the writing thread after each chunk. For example, a 10000-byte
            // body written as 8192 then 1808 bytes reports (10000, 8192, 8192) and then (10000,
            // 10000, 1808).
            listener.onProgress(ProgressRequestBody.this.contentLength(), bytesWritten, byteCount);
        }

    }


    /**
     * 进度回调接口
     */
    public interface ProgressListener {

        /**
         * @param totalBytes   请求体总长度
         * @param writtenBytes 到写入length的进度
         * @param length       本次写入的进度
         */
        void onProgress(long totalBytes, long writtenBytes, long length);
    }
}
