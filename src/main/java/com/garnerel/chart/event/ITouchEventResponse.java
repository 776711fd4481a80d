/*
 * Callback that receives a touch event code and the GridChart it occurred on.
 */
package com.garnerel.chart.event;

import com.garnerel.chart.GridChart;

public interface ITouchEventResponse {
    public void notifyEvent(int eventType, GridChart grid);
}
