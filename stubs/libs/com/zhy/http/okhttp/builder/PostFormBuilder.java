// Replacement for the okhttputils library (com.zhy:okhttputils), written for this project: a POST
// request with the params as a url-encoded form, or as a multipart form when files are added.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        return putParams(params);
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A param with a null value is left out of the form here; okhttputils adds every
                // param as it stands, so there a null value ends in an exception.
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            return builder.post(form.build());
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Object[] f : files) {
            String type = URLConnection.guessContentTypeFromName((String) f[1]);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            body.addFormDataPart((String) f[0], (String) f[1], RequestBody.create(mediaType, (File) f[2]));
        }
        return builder.post(body.build());
    }
}
