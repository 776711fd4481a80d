/*
 * Clears the quote subscriptions kept under a tag, and does nothing when the application or its
 * quote manager is null.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.view.MyApplication

/**商品报价清订*/
fun WarehouseReceiptViewModel.removeSubscriptQuoteJob(tag:String){
    MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
}
