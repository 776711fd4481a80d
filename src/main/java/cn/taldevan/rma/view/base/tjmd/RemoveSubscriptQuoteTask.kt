/*
 * Removes the quote subscription registered under the tag, and does nothing when no application
 * instance exists.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.view.MyApplication

/**
 * 删除行情订阅口
 */
internal suspend fun removeSubscriptQuoteTask(tag: String) {
    MyApplication.instance?.quoteManager.let { quoteManager ->
        quoteManager?.removeSubscriptQuote(tag)
    }
}
