/*
 * Provides a predicate that matches a MiddleGoodsDetail to the variety chosen in a SpotInfoData.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.view.base.home.commodity.viewholder.SpotInfoData

class MiddleGoodsIdMatcher(private val data: SpotInfoData) : (MiddleGoodsDetail) -> Boolean {

    /**
     * Returns true only when middlegoodsid equals data.middleGoodsId, so it can be passed to find
     * or filter over a detail list.
     */
    override fun invoke(it: MiddleGoodsDetail)= it.middlegoodsid == data.middleGoodsId

}
