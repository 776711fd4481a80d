// Replacement for the okhttputils library (com.zhy:okhttputils), written for this project: a POST
// request whose body is the given string (plain text unless a media type is set).
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(RequestBody.create(mediaType, content == null ? "" : content));
    }
}
