/*
 * Provides a callback for a list of DeliveryGoodsDetailData that ignores all of its arguments.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.DeliveryGoodsDetailData

object WrStandardDetailsQueryCallback : (Boolean, List<DeliveryGoodsDetailData>?, Error?) -> Unit {

    /**
     * The body is empty, so success, data and error are all dropped.
     */
    override fun invoke(p1: Boolean, p2: List<DeliveryGoodsDetailData>?, p3: Error?) {

    }
}
