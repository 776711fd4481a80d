// Replacement for the okhttputils library (com.zhy:okhttputils), written for this project: a GET
// request whose params are added to the URL's query string.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    public GetBuilder params(Map<String, String> params) {
        return putParams(params);
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        return builder.url(u.build()).get();
    }
}
