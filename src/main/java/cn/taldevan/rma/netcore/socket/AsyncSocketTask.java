/*
 * Holds one pending request for MTP2Socket: its map key, the expected response function code, the
 * timeout timer and the caller's callback.
 */
package cn.taldevan.rma.netcore.socket;

import java.util.Timer;

/*
 * 异步回调任务Model
 */
public class AsyncSocketTask<T> {
    public String      key;
    public int         rspFunCode;
    public Timer       timeOut;
    public Callback<T> callback;

    public AsyncSocketTask(String key, int rspFunCode, Timer timeOut, Callback<T> callback) {
        this.key = key;
        this.rspFunCode = rspFunCode;
        this.timeOut = timeOut;
        this.callback = callback;
    }
}
