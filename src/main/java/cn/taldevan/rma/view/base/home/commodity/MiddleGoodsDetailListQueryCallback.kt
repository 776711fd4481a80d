/*
 * Holds a callback of type (Boolean, List<MiddleGoodsDetail>?, Error?) -> Unit that ignores all
 * three arguments.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.MiddleGoodsDetail

object MiddleGoodsDetailListQueryCallback : (Boolean, List<MiddleGoodsDetail>?, Error?) -> Unit {

    /**
     * The body is empty, so passing this has no effect on success or on failure.
     */
    override fun invoke(p1: Boolean, p2: List<MiddleGoodsDetail>?, p3: Error?) {
    }
}
