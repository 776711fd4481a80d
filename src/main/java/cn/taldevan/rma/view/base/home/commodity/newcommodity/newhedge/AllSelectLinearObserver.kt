/*
 * Toggles a linear layout's visibility from a goods detail, hiding it when the detail's
 * isAllSelect flag is 0 and showing it otherwise.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.view.View

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MiddleGoodsDetail

import org.jetbrains.anko._LinearLayout

class AllSelectLinearObserver(private val layout: _LinearLayout) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // A null detail, or any flag value other than 0, falls to the visible branch.
        if (p2 != null && p2.isAllSelect == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }
}
