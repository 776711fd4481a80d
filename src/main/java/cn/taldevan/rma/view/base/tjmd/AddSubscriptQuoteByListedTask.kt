/*
 * Asks the application's quote manager to subscribe the given goods codes under a tag, and logs
 * the codes when the manager answers.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.view.MyApplication
import com.blankj.utilcode.util.LogUtils

/**
 * 添加行情订阅口
 */
internal suspend fun addSubscriptQuoteByListedTask(tag: String, goodsCodes: Set<String>) {
    MyApplication.instance?.quoteManager.let { quoteManager ->
        quoteManager?.addSubscriptQuote(tag, goodsCodes) { success, error ->
            LogUtils.eTag("订阅行情", goodsCodes)
        }
    }
}
