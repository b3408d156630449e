/*
 * Appends the values of RequestParams to a url as a query string.
 */
package com.qualedex.component.network;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestUtils {

    /**
     * 把参数拼到 url 后面（url 已带 ? 时用 &）
     *
     * @param encoded 参数值已编码，不再编码
     */
    public static String buildUrl(boolean encoded, String url, RequestParams params) {
        StringBuilder builder = new StringBuilder(url);
        // Example: "/list?page=1" with q = "a b" becomes "/list?page=1&q=a+b"; keys are never
        // encoded, and values only when encoded is false.
        char separator = url.contains("?") ? '&' : '?';
        for (RequestParams.ValueWrapper wrapper : params.getValueWrappers()) {
            builder.append(separator).append(wrapper.key).append('=')
                    .append(encoded ? wrapper.value : URLEncoder.encode(wrapper.value, StandardCharsets.UTF_8));
            separator = '&';
        }
        return builder.toString();
    }
}
