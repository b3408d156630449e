package network;

import android.content.Context;
import android.text.TextUtils;

import http.HttpClient;
import http.NetworkConfig;
import network.RequestCallback;

import com.qualedex.component.network.RequestHeaders;
import com.qualedex.component.network.RequestParams;
import com.qualedex.component.network.RequestUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o8.a0_2;
import o8.b0_2;
import o8.c;
import o8.c0_2;
import o8.f_2;
import o8.s_2;
import o8.u_2;
import o8.x_2;
import o8.y_2;
import o8.z_2;

/**
 * Sends requests asynchronously and reports through RequestCallback. Every finishing path calls
 * onFinish before the result method, and nothing is reported when the callback is null.
 */
public class OkHttpRequestClient implements HttpClient {

    private z_2 httpClient;

    public OkHttpRequestClient(Context context, NetworkConfig networkConfig) {
        z_2.a_2 builder = new z_2.a_2();
        // The configured connect timeout is read as seconds; the two settings below are fixed at
        // 60 seconds.
        builder.c(networkConfig.getConnectTimeout(), TimeUnit.SECONDS);
        builder.M(60, TimeUnit.SECONDS);
        builder.H(60, TimeUnit.SECONDS);
        builder.b(new c(context.getCacheDir(), networkConfig.getCacheSize()));
        this.httpClient = builder.a();
    }

    private a0_2 buildRequest(int method, Object requestTag, String subUrl, RequestParams requestParams,
                            RequestHeaders requestHeaders, RequestCallback requestCallback) {

        // A multipart body is used only when at least one file is attached; the callback is needed
        // there for upload progress.
        if (requestParams.getFileWrappers() != null && requestParams.getFileWrappers().size() > 0) {
            return buildMultipartRequest(method, requestTag, subUrl, requestParams, requestHeaders, requestCallback);
        }
        return buildFormRequest(method, requestTag, subUrl, requestParams, requestHeaders);
    }

    private a0_2 buildGetRequest(Object requestTag, String subUrl, RequestParams params, RequestHeaders headers) {
        u_2 headers2 = buildHeaders(headers);
        a0_2.a_2 builder = new a0_2.a_2().r(requestTag);
        // GET parameters go into the URL; the form and multipart builders instead use subUrl as
        // given and put parameters in the body.
        builder.s(RequestUtils.buildUrl(false, subUrl, params));
        builder.g(headers2);
        return builder.b();
    }

    private u_2 buildHeaders(RequestHeaders headers) {
        u_2.a_2 builder = new u_2.a_2();
        // Null or empty headers give an empty header set; entries are passed in list order,
        // duplicates included.
        if (headers != null) {
            List<RequestHeaders.ValueWrapper> array = headers.getValueWrappers();
            if (array != null && array.size() > 0) {
                for (RequestHeaders.ValueWrapper wrapper : array) {
                    builder.a(wrapper.key, wrapper.value);
                }
            }
        }
        return builder.e();
    }

    private a0_2 buildFormRequest(int method, Object requestTag, String subUrl, RequestParams params, RequestHeaders headers) {

        //Form表单参数
        s_2.a_2 formBuilder = new s_2.a_2();
        List<RequestParams.ValueWrapper> wrappers = params.getValueWrappers();
        if (wrappers != null && wrappers.size() > 0) {
            for (RequestParams.ValueWrapper wrapper : wrappers) {
                formBuilder.a(wrapper.key, wrapper.value);
            }
        }

        //头部参数
        u_2 headers2 = buildHeaders(headers);
        s_2 formBody = formBuilder.b();

        a0_2.a_2 builder = new a0_2.a_2().r(requestTag).s(subUrl).g(headers2);
        // post always passes 0. A value other than 0, 1 or 2 attaches no body here.
        if (method == 0) {
            builder.i(formBody);
        } else if (method == 1) {
            builder.j(formBody);
        } else if (method == 2) {
            builder.c(formBody);
        }
        return builder.b();
    }

    private a0_2 buildMultipartRequest(int method, Object requestTag, String subUrl,
                                     RequestParams requestParams, RequestHeaders requestHeaders,
                                     final RequestCallback callback) {

        y_2.a_2 multipartBuilder = new y_2.a_2().e(y_2.l);

        //添加参数
        List<RequestParams.ValueWrapper> paramsArray = requestParams.getValueWrappers();
        if (paramsArray != null && paramsArray.size() > 0) {
            for (RequestParams.ValueWrapper wrapper : paramsArray) {
                multipartBuilder.a(wrapper.key, wrapper.value);
            }
        }

        //添加文件
        List<RequestParams.FileWrapper> fileArray = requestParams.getFileWrappers();
        if (fileArray != null && fileArray.size() > 0) {
            for (RequestParams.FileWrapper wrapper : fileArray) {

                // An empty content type falls back to octet-stream.
                x_2 mediaType = TextUtils.isEmpty(wrapper.contentType) ?
                        x_2.f("application/octet-stream; charset=utf-8") :
                        x_2.f(wrapper.contentType);
                multipartBuilder.b(wrapper.key, wrapper.customFileName, b0_2.c(mediaType, wrapper.file));
            }
        }

        //头部参数
        u_2 headers = buildHeaders(requestHeaders);

        //带进度条的请求体
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBuilder.d(), new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long totalBytes, long writtenBytes, long length) {
                dispatchProgress(totalBytes, writtenBytes, length, callback);
            }
        });

        a0_2.a_2 builder = new a0_2.a_2().r(requestTag).s(subUrl).g(headers);
        if (method == 0) {
            builder.i(progressRequestBody);
        } else if (method == 1) {
            builder.j(progressRequestBody);
        } else if (method == 2) {
            builder.c(progressRequestBody);
        }

        return builder.b();
    }

    private void enqueue(a0_2 request, final RequestCallback callback) {
        // Runs on the caller's thread before the request is queued, so onStart always comes before
        // any result.
        if (callback != null) { callback.onStart(); }

        //发送请求
        httpClient.a(request).B(new f_2() {

            @Override
            public void c(o8.e call, c0_2 response) {
                try {

                    // Cancellation is checked first, so a call cancelled by tag reports onCancel
                    // instead of a success or error.
                    if (call.isCanceled()) {
                        dispatchCancel(callback);
                        return;
                    }

                    if (!response.Q()) {
                        //请求发生错误
                        dispatchError(response.K(), response.R(), callback);
                        return;
                    }

                    // An exception while reading the body is caught below and reported as -100.
                    String responseString = response.B().L();
                    int statusCode = response.K();
                    // An empty body counts as a failure, reported with the real status code.
                    if (!TextUtils.isEmpty(responseString)) {
                        //请求处理结果
                        dispatchSuccess(statusCode, responseString, callback);
                    } else {
                        dispatchError(statusCode, "body is= null", callback);
                    }

                } catch (Exception exception) {
                    dispatchError(-100, exception.getMessage(), callback);
                }
            }

            @Override
            public void f(o8.e call, IOException e) {
                if (call.isCanceled()) {
                    dispatchCancel(callback);
                    return;
                }

                // -100 marks a local failure with no HTTP status.
                dispatchError(-100, e.getMessage(), callback);
            }
        });
    }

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

    private void dispatchProgress(long totalBytes, long writtenBytes, long length, RequestCallback callback){

        if (callback != null) {
            // Progress is not followed by onFinish; only the terminal dispatches call it.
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
        a0_2 request = buildRequest(0,requestTag, subUrl, params, headers, callback);
        enqueue(request, callback);
    }

    @Override
    public void cancel(Object requestTag) {
        // Both queued and running calls are searched, so a tag cancels a request whether or not it
        // has started.
        List<o8.e> queuedCalls = httpClient.l().m();
        List<o8.e> runningCalls = httpClient.l().n();

        for (o8.e call : queuedCalls) {
            // requestTag must be non-null, and it is compared with equals, so tags need consistent
            // equality.
            if (requestTag.equals(call.request().j())) {
                call.cancel();
            }
        }

        for (o8.e call : runningCalls) {
            if (requestTag.equals(call.request().j())) {
                call.cancel();
            }
        }
    }


    @Override
    public void get(Object requestTag, String subUrl, RequestParams params, RequestHeaders headers, RequestCallback callback) {
        a0_2 request = buildGetRequest(requestTag, subUrl, params, headers);
        enqueue(request, callback);
    }

}
