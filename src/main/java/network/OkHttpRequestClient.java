/*
 * Implements HttpClient on OkHttp with get, post and cancel-by-tag. get puts the parameters into
 * the URL through RequestUtils. post builds a multipart body when files are attached and a form
 * body otherwise. Both hand the request to enqueue, which calls onStart on the caller's thread and
 * reports the outcome from OkHttp's callback thread. Each outcome goes through dispatch helpers
 * that call onFinish before onSuccess, onFailure or onCancel. Every request carries the caller's
 * tag, so cancel can find it among queued and running calls.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import http.HttpClient;
import http.NetworkConfig;

import com.qualedex.component.network.RequestHeaders;
import com.qualedex.component.network.RequestParams;
import com.qualedex.component.network.RequestUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Cache;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

public class OkHttpRequestClient implements HttpClient {

    /**
     * One client serves every call; its dispatcher is what cancel scans.
     */
    private OkHttpClient httpClient;

    public OkHttpRequestClient(Context context, NetworkConfig networkConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout comes from the config in seconds, while write and read timeouts are
        // fixed at 60 seconds.
        builder.connectTimeout(networkConfig.getConnectTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        // Responses are cached in the app cache directory, with the size limit taken from the
        // config.
        builder.cache(new Cache(context.getCacheDir(), networkConfig.getCacheSize()));
        this.httpClient = builder.build();
    }

    /**
     * Any non-empty file list switches to multipart, and the callback is passed only for progress
     * reporting; requestParams must not be null.
     */
    private Request buildRequest(int method, Object requestTag, String subUrl, RequestParams requestParams,
                            RequestHeaders requestHeaders, RequestCallback requestCallback) {

        if (requestParams.getFileWrappers() != null && requestParams.getFileWrappers().size() > 0) {
            return buildMultipartRequest(method, requestTag, subUrl, requestParams, requestHeaders, requestCallback);
        }
        return buildFormRequest(method, requestTag, subUrl, requestParams, requestHeaders);
    }

    private Request buildGetRequest(Object requestTag, String subUrl, RequestParams params, RequestHeaders requestHeaders) {
        Headers headers = buildHeaders(requestHeaders);
        Request.Builder builder = new Request.Builder().tag(requestTag);
        // Parameters go into the URL, and a GET request carries no body.
        builder.url(RequestUtils.buildUrl(false, subUrl, params));
        builder.headers(headers);
        return builder.build();
    }

    private Headers buildHeaders(RequestHeaders headers) {
        Headers.Builder builder = new Headers.Builder();
        // Null headers or an empty list yield an empty header set; OkHttp's add throws on a null
        // key or value.
        if (headers != null) {
            List<RequestHeaders.ValueWrapper> array = headers.getValueWrappers();
            if (array != null && array.size() > 0) {
                for (RequestHeaders.ValueWrapper wrapper : array) {
                    builder.add(wrapper.key, wrapper.value);
                }
            }
        }
        return builder.build();
    }

    private Request buildFormRequest(int method, Object requestTag, String subUrl, RequestParams params, RequestHeaders requestHeaders) {

        //Form表单参数
        FormBody.Builder formBuilder = new FormBody.Builder();
        List<RequestParams.ValueWrapper> wrappers = params.getValueWrappers();
        if (wrappers != null && wrappers.size() > 0) {
            for (RequestParams.ValueWrapper wrapper : wrappers) {
                formBuilder.add(wrapper.key, wrapper.value);
            }
        }

        //头部参数
        Headers headers = buildHeaders(requestHeaders);
        FormBody formBody = formBuilder.build();

        // Here subUrl is used as the full URL, unlike GET, which builds its URL through
        // RequestUtils.
        Request.Builder builder = new Request.Builder().tag(requestTag).url(subUrl).headers(headers);
        // Codes: 0 is POST, 1 is PUT, 2 is DELETE; any other value leaves OkHttp's default GET
        // with no body attached.
        if (method == 0) {
            builder.post(formBody);
        } else if (method == 1) {
            builder.put(formBody);
        } else if (method == 2) {
            builder.delete(formBody);
        }
        return builder.build();
    }

    private Request buildMultipartRequest(int method, Object requestTag, String subUrl,
                                     RequestParams requestParams, RequestHeaders requestHeaders,
                                     final RequestCallback callback) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //添加参数
        List<RequestParams.ValueWrapper> paramsArray = requestParams.getValueWrappers();
        if (paramsArray != null && paramsArray.size() > 0) {
            for (RequestParams.ValueWrapper wrapper : paramsArray) {
                multipartBuilder.addFormDataPart(wrapper.key, wrapper.value);
            }
        }

        //添加文件
        List<RequestParams.FileWrapper> fileArray = requestParams.getFileWrappers();
        if (fileArray != null && fileArray.size() > 0) {
            for (RequestParams.FileWrapper wrapper : fileArray) {

                // An empty content type falls back to a generic binary type.
                MediaType mediaType = TextUtils.isEmpty(wrapper.contentType) ?
                        MediaType.parse("application/octet-stream; charset=utf-8") :
                        MediaType.parse(wrapper.contentType);
                // The file is read when the body is written, not here, so it must still exist when
                // the request runs.
                multipartBuilder.addFormDataPart(wrapper.key, wrapper.customFileName, RequestBody.create(mediaType, wrapper.file));
            }
        }

        //头部参数
        Headers headers = buildHeaders(requestHeaders);

        //带进度条的请求体
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBuilder.build(), new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long totalBytes, long writtenBytes, long length) {
                dispatchProgress(totalBytes, writtenBytes, length, callback);
            }
        });

        Request.Builder builder = new Request.Builder().tag(requestTag).url(subUrl).headers(headers);
        if (method == 0) {
            builder.post(progressRequestBody);
        } else if (method == 1) {
            builder.put(progressRequestBody);
        } else if (method == 2) {
            builder.delete(progressRequestBody);
        }

        return builder.build();
    }

    private void enqueue(Request request, final RequestCallback callback) {
        // Only onStart runs on the calling thread; every other callback runs on an OkHttp worker
        // thread, so views must be updated on the UI thread.
        if (callback != null) { callback.onStart(); }

        //发送请求
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // A call cancelled after its response arrived is still reported as cancelled.
                    if (call.isCanceled()) {
                        dispatchCancel(callback);
                        return;
                    }

                    // Non-2xx codes go to onFailure with the HTTP code and reason phrase, and the
                    // body is not read.
                    if (!response.isSuccessful()) {
                        //请求发生错误
                        dispatchError(response.code(), response.message(), callback);
                        return;
                    }

                    // Reads the whole body into memory; a read error is caught below and reported
                    // as -100.
                    String responseString = response.body().string();
                    int statusCode = response.code();
                    // An empty body counts as an error even on success, for example a 204 gives
                    // onFailure(204, "body is= null").
                    if (!TextUtils.isEmpty(responseString)) {
                        //请求处理结果
                        dispatchSuccess(statusCode, responseString, callback);
                    } else {
                        dispatchError(statusCode, "body is= null", callback);
                    }

                } catch (Exception exception) {
                    // -100 marks local failures, such as I/O errors or exceptions, as opposed to
                    // HTTP status codes.
                    dispatchError(-100, exception.getMessage(), callback);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early returns.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call as a failure; this check routes it to onCancel
                // instead.
                if (call.isCanceled()) {
                    dispatchCancel(callback);
                    return;
                }

                dispatchError(-100, e.getMessage(), callback);
            }
        });
    }

    /**
     * onFinish comes before onCancel here, the same order used for errors and success.
     */
    private void dispatchCancel(RequestCallback callback){

        if (callback != null) {
            callback.onFinish();
            callback.onCancel();
        }
    }

    private void dispatchError(int errorCode, String message, RequestCallback callback) {

        if (callback != null) {
            callback.onFinish();
            callback.onFailure(errorCode, message);
        }
    }

    /**
     * Progress is not a final outcome, so it does not call onFinish.
     */
    private void dispatchProgress(long totalBytes, long writtenBytes, long length, RequestCallback callback){

        if (callback != null) {
            callback.onProgress(totalBytes, writtenBytes, length);
        }
    }

    private void dispatchSuccess(int statusCode, String responseString, RequestCallback callback){

        if (callback != null) {
            callback.onFinish();
            callback.onSuccess(statusCode, responseString);
        }
    }

    @Override
    public void post(Object requestTag, String subUrl, RequestParams params, RequestHeaders headers, RequestCallback callback) {
        // Method code 0 selects POST.
        Request request = buildRequest(0,requestTag, subUrl, params, headers, callback);
        enqueue(request, callback);
    }

    @Override
    public void cancel(Object requestTag) {
        // Tags are matched with equals, so requestTag must be non-null, and any calls with equal
        // tags are all cancelled.
        List<Call> queuedCalls = httpClient.dispatcher().queuedCalls();
        List<Call> runningCalls = httpClient.dispatcher().runningCalls();

        for (Call call : queuedCalls) {
            if (requestTag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : runningCalls) {
            if (requestTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    @Override
    public void get(Object requestTag, String subUrl, RequestParams params, RequestHeaders headers, RequestCallback callback) {
        // GET skips buildRequest, so any file wrappers are ignored and no progress is reported.
        Request request = buildGetRequest(requestTag, subUrl, params, headers);
        enqueue(request, callback);
    }

}
