/*
 * Callbacks for one history-quote request: onSuccess carries the response, the two other methods
 * report failures, and every call carries the request id so the result can be matched to its
 * request.
 */
package com.garnerel.chart.ui.old.OTC.listener;

import com.garnerel.chart.ui.old.OTC.datas.HistoryQuoteResponse;

/**
 * 历史行情接口数据回调
 */

public interface OnChartListener {
    public void onSuccess(HistoryQuoteResponse response, long requestId);
    public void onRequestNetError(long requestId);
    public void onTimeOut(long requestId);
}
