/*
 * Observer that shows the layout only when the observed Int is 2. For null or any other value it
 * hides the layout with GONE, which also frees its space.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

internal class BuyListedUILayoutVisible2(private val layout: _LinearLayout) : (Observer<Int>, Int?) -> Unit {

  override fun invoke(p1: Observer<Int>, p2: Int?) {
    if (p2 == null || p2 != 2) {
      layout.visibility = View.GONE
    } else {
      layout.visibility = View.VISIBLE
    }
  }
}
