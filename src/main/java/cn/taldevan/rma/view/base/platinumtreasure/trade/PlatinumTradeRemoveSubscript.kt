/*
 * Cancels the tag's quote subscription on a GlobalScope coroutine; nothing happens when the
 * application or quote manager is null.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//取消行情订阅
fun PlatinumTradeViewModel.removeSubscriptQuote(tag: String) {
    GlobalScope.launch {
        MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
    }
}
