/*
 * Callbacks for reloading history, requesting a time range of data, and redrawing the chart after
 * data is added.
 */
package com.garnerel.chart.ui.old;

import java.util.Date;

public interface OnQuoteAddListener {
	public void reRequestHistoryDatas();
	public void requestTimeData(Date startDate , Date endDate , long durTime);
	public void reFreshChartAfterAdd(boolean isFull , boolean allVisible);
}
