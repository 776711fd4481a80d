/*
 * Shows the layout only when the observed value is 2, and sets it to GONE for any other value,
 * null included.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

internal class SellListedLayoutVisibleType2Observer(val layout: _LinearLayout) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(p1: Observer<Int>, p2: Int?) {
        if (p2 == 2) {
            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
    }
}
