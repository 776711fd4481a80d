// Replacement for the okhttputils library (com.zhy:okhttputils), written for this project: the part
// of a request builder shared by GET, form POST and string POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (key != null && val != null) headers.add(key, val);
        return (T) this;
    }

    /** Used by the GET and form builders. */
    protected T putParams(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return (T) this;
    }

    protected abstract Request.Builder method(Request.Builder builder);

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).headers(headers.build());
        return new RequestCall(method(builder).build(), 0);
    }
}
