/*
 * One shared, stateless callback with the same signature as the other observers here; it ignores
 * every detail it receives.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MiddleGoodsDetail

object NoOpGoodsObserver : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
    }
}
