/*
 * Provides a shared callback for a list of MiddleGoodsDetail that does nothing with any result.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.MiddleGoodsDetail

object MiddleGoodsDetailQueryCallback : (Boolean, List<MiddleGoodsDetail>?, Error?) -> Unit {

    /**
     * The flag, list and error are all discarded.
     */
    override fun invoke(p1: Boolean, p2: List<MiddleGoodsDetail>?, p3: Error?) {

    }
}
