/*
 * Shows a RecyclerView only while a goods detail's isFutureTypeSelect flag is 1, the same
 * condition FutureTypeArrowObserver uses to pick its arrow image.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.global.data.MiddleGoodsDetail

class FutureTypeListObserver(private val recyclerView: RecyclerView) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // Any other value, or a null detail, sets GONE, so the list takes no space.
        if (p2 != null && p2.isFutureTypeSelect == 1) {
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }
    }
}
