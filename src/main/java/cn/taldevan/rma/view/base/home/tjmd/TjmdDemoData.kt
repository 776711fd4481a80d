/*
 * Mutable record tying a goods id to a nullable isClick integer and a nullable GoodsInfo that
 * defaults to a new instance.
 */
package cn.taldevan.rma.view.base.home.tjmd

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

data class TjmdDemoData(
    var goodsid: String = "",
    var isClick: Int? = 0,
    var goodsInfo: GoodsInfo? = GoodsInfo()
)
