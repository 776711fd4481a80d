/*
 * Observer on an Int that unchecks the checkbox when the value becomes 2; null or any other value
 * leaves it as it is.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.CheckBox
import androidx.lifecycle.Observer

internal class BuyListedUICheckUncheck2(private val checkBox: CheckBox) : (Observer<Int>, Int?) -> Unit {

  override fun invoke(p1: Observer<Int>, p2: Int?) {
    if (p2 != null && p2 == 2) {
      checkBox.isChecked = false
    }
  }
}
