/*
 * Base listener for request events; every method except onSuccess(T) and onFailure has an empty or
 * forwarding default.
 */
package network;

/**
 * 请求回调：onStart → onFinish → onSuccess / onFailure / onCancel 之一
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, String msg);

    public void onCancel() {
    }

    public void onProgress(long totalBytes, long writtenBytes, long length) {
    }

    /**
     * 传输层的原始结果
     */
    @SuppressWarnings("unchecked")
    public void onSuccess(int statusCode, String body) {
        // The cast is unchecked, so at runtime the raw String body is handed on as T whatever T
        // is.
        onSuccess((T) body);
    }
}
