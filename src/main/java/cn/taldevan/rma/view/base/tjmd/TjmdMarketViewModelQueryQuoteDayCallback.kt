/*
 * Adapts the two-argument completion callback to a quote-day query result and discards the
 * returned list.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.QuoteDayData

private class TjmdMarketViewModelQueryQuoteDayCallback(
    private val callback: (isSuccess: Boolean, error: Error?) -> Unit
) :
    (Boolean, List<QuoteDayData>?, Error?) -> Unit {

    override fun invoke(
        isSuccess: Boolean,
        quoteDayDataList: List<QuoteDayData>?,
        error: Error?
    ) {
        // Success always reports a null error, even if one was supplied, while failure forwards
        // the error unchanged.
        if (isSuccess) {
            callback(true, null)
        } else {
            callback(false, error)
        }
    }

}
