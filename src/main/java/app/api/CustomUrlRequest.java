/*
 * Request whose endpoint is set at runtime and whose string parameters are added one by one; the
 * reply comes back unparsed.
 */
package app.api;

import com.qualedex.component.network.RequestParams;

import network.ApiRequest;

/**
 * 自定义地址的请求
 */
public class CustomUrlRequest extends ApiRequest<String> {

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Call setUrl first, since a null url is concatenated as the text null; a question mark is
     * appended even when no parameters were added.
     */
    public String buildFullUrl() {
        RequestParams param = getParams();
        return getUrl() + "?" + param.getParamString();
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
