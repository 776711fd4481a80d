/*
 * Observer that shows the text view only when the observed Int is 2 and hides it with GONE for
 * null or any other value.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class BuyListedUIViewVisible2(private val textView: TextView) : (Observer<Int>, Int?) -> Unit {
  
  override fun invoke(p1: Observer<Int>, p2: Int?) {
    if (p2 == null || p2 != 2) {
      textView.visibility = View.GONE
    } else {
      textView.visibility = View.VISIBLE
    }
  }
}
