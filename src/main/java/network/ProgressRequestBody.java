package network;

import c9.c;
import c9.d_2;
import c9.f_2;
import c9.l_2;
import c9.u_2;

import java.io.IOException;

import o8.b0_2;
import o8.x_2;

/**
 * Proxy带进度条的RequestBody
 * 重点在于重写writeTo方法，
 */
public class ProgressRequestBody extends b0_2 {

    /**
     * Must be non-null; every call below forwards to it.
     */
    protected b0_2 delegate; // 实际的待包装请求体
    /**
     * Must be non-null: it is called on every write with no null check.
     */
    protected ProgressListener listener; // 进度回调接口
    protected CountingSink countingSink; // 包装完成的BufferedSink

    public ProgressRequestBody(b0_2 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public x_2 b() {
        return delegate.b();
    }

    @Override
    public long a() {
        try {
            return delegate.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned when the delegate throws; the same value then reaches onProgress as the total.
        return -1;
    }

    @Override
    public void f(d_2 sink) throws IOException {
        // A new CountingSink per call, so the running count starts again from zero if the body is
        // written more than once.
        countingSink = new CountingSink(sink);
        d_2 bufferedSink = l_2.c(countingSink);
        delegate.f(bufferedSink);
        // Flushed only after the delegate has finished writing.
        bufferedSink.flush();
    }

    protected final class CountingSink extends f_2 {

        private long bytesWritten = 0;

        public CountingSink(u_2 delegate) {
            super(delegate);
        }

        @Override
        public void n(c source, long byteCount) throws IOException {
            // Counts only after the write to the wrapped sink returns, so a failed write is
            // neither counted nor reported.
            super.n(source, byteCount);
            bytesWritten += byteCount;
            // The total is recomputed on every write; e.g. three writes of 1024 bytes report
            // written totals of 1024, 2048 and 3072.
            listener.onProgress(ProgressRequestBody.this.a(), bytesWritten, byteCount);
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
