/*
 * Subscribes to quotes for the goods codes of an order list under a tag, doing nothing when the
 * application or its quote manager is null.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.MyApplication

/**商品报价订阅*/
fun WarehouseReceiptViewModel.addSubscriptQuoteJob(tag:String, goodsInfoList: List<OrderQuoteData>) {
    MyApplication.instance?.quoteManager?.let {
        // A null goodscode throws before anything is subscribed, and duplicate codes collapse into
        // one entry in the set.
        val goodsCodes = goodsInfoList.map { it.goodscode ?: throw NullPointerException() }.toSet()
        it.addSubscriptQuote(
            tag,
            goodsCodes
        ) { _, _ ->
        }
    }
}
