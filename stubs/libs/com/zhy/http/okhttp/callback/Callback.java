// Replacement for the okhttputils library (com.zhy:okhttputils), written for this project: the
// callback of a request. parseNetworkResponse runs on the network thread, the others on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
