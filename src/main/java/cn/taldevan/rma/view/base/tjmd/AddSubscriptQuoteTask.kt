/*
 * Subscribes goods quotes under a tag. Each goods code is upper-cased and the codes are
 * deduplicated, so "ab" and "AB" become the single code "AB".
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.MyApplication

/**
 * 添加行情订阅口
 */
internal suspend fun addSubscriptQuoteTask(tag: String, goodsInfoList: List<GoodsInfo>) {
    MyApplication.instance?.quoteManager?.let { quoteManager ->
        val quoteIds = goodsInfoList.map { it.goodscode.toUpperCase() }
        quoteManager.addSubscriptQuote(tag, quoteIds.toSet()) { success, error ->

        }
    }
}
