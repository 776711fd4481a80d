/*
 * Receives the goods picked in the goods bottom sheet and reinitialises the owning UI with its id
 * and upper-cased code.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

class GoodsInfoSelectHandler(private val parent: GoodsSelectClickListener) :
    (GoodsInfo) -> Unit {
    override fun invoke(goodsInfo: GoodsInfo) {
        parent.ui.initData(goodsInfo.goodsid.toString(), goodsInfo.goodscode.toUpperCase(), 0, false)
    }

}
