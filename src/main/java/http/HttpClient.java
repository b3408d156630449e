/*
 * Sends GET and POST requests that report a String result to a callback. Each request carries a
 * tag object, so a single cancel call can drop every request made with that tag.
 */
package http;

import com.qualedex.component.network.RequestHeaders;
import com.qualedex.component.network.RequestParams;

import network.RequestCallback;

/**
 * 网络请求客户端
 */
public interface HttpClient {

    void post(Object requestTag, String url, RequestParams params, RequestHeaders headers, RequestCallback<String> callback);

    void get(Object requestTag, String url, RequestParams params, RequestHeaders headers, RequestCallback<String> callback);

    void cancel(Object requestTag);
}
