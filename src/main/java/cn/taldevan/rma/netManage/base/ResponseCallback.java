package cn.taldevan.rma.netManage.base;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback for MyOkHttpUtils queries. The JSON body is decoded with Gson into the type argument
 * the subclass declares, e.g. {@code new ResponseCallback<BaseResult<List<X>>>() {...}}; the
 * subclass implements onResponse and onError.
 */
public abstract class ResponseCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        return new Gson().fromJson(body, dataType());
    }

    /**
     * The T of the nearest superclass that is ResponseCallback<T>.
     */
    private Type dataType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != ResponseCallback.class) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
