/*
 * Contract for a chart touch event source: it adds responders, removes them by event type or all
 * at once, and broadcasts an event code with its GridChart; the EVENT_ constants are the codes
 * passed.
 */
package com.garnerel.chart.event;

import com.garnerel.chart.GridChart;

public interface ITouchEventNotify {
    public static final int EVENT_MOVE = 0;     // 轴移动事件通知
    public static final int EVENT_SCALE = 1;    // 轴缩放事件通知
    public static final int EVENT_CROSSONTOUCH = 2; // 十字星显示事件通知
    public static final int EVENT_UP = 3;       // 触控抬起事件通知
    public static final int EVENT_LEFTEND = 4;
    public void addNotify(ITouchEventResponse response);
    public void removeNotify(int eventType);
    public void removeAllNotify();
    public void notifyEventAll(int eventType, GridChart grid);

}
