// Replacement for the okhttputils library (com.zhy:okhttputils), written for this project: a built
// request that execute() sends asynchronously, reporting to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback callback) {
        // Unlike okhttputils, whose execute calls the callback's onBefore before sending and
        // onAfter once done, this stub calls neither, and its Callback declares no such methods.
        final Callback cb = callback;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (cb != null) utils.runOnMain(() -> cb.onError(c, e, id));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) throw new IOException("Canceled!");
                    if (!response.isSuccessful()) throw new IOException("request failed , reponse's code is : " + response.code());
                    if (cb == null) return;
                    Object result = cb.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> cb.onResponse(result, id));
                } catch (Exception e) {
                    if (cb != null) utils.runOnMain(() -> cb.onError(c, e, id));
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }
}
