/*
 * Single-method callback that receives a MessageEvent; MessageingManager stores implementations of
 * it.
 */
package com.garnerel.chart.ui.old.OTC.listener;

/**
 * Desc:消息处理接口
 */

public interface OnMessageListener {
    public void onMessageEventThread(MessageEvent event);
}
