/*
 * Shows the text only when the observed value is 2, and sets it to GONE for any other value, null
 * included.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class SellListedTextVisibleType2Observer(val textView: TextView) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(p1: Observer<Int>, p2: Int?) {
        if (p2 == 2) {
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }
}
