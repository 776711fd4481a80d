/*
 * Subscribes to quotes for a set of goods codes under a tag through the quote manager.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.view.MyApplication
import com.blankj.utilcode.util.LogUtils

/**商品报价订阅*/
fun WarehouseReceiptViewModel.addSubscriptQuoteSetJob(tag:String, goodsCodes: Set<String>) {
    MyApplication.instance?.quoteManager?.let {
        // The completion callback ignores both result and error and logs the codes every time.
        it.addSubscriptQuote(
            tag,
            goodsCodes
        ) { result, error ->
            LogUtils.eTag("订阅行情", goodsCodes)
        }
    }
}
