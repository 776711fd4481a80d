/*
 * Adapts a quote-day query callback to a simpler success/error callback and drops the returned
 * list.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.QuoteDayData

class QueryQuoteDayCallback(private val callback:(isSuccess:Boolean,error: Error?)->Unit) : (Boolean, List<QuoteDayData>?, Error?) -> Unit {
    override fun invoke(p1: Boolean, p2: List<QuoteDayData>?, p3: Error?) {
        // On success the error is passed as null, and on failure the given error is passed
        // through.
        if (p1) {
            callback.invoke(true, null)
        } else {
            callback.invoke(false,p3)
        }

    }
}
