/*
 * Receives the result of one request or connection attempt; the error passed to onFail may be
 * null.
 */
package cn.taldevan.rma.netcore.socket;

public interface Callback<T> {
    void onSuccess(T info);

    void onFail(Error error);
}
