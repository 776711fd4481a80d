/*
 * Unchecks the box whenever the observed value is 1; any other value, null included, leaves it as
 * it is.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.CheckBox
import androidx.lifecycle.Observer

internal class SellListedCheckBoxResetType1Observer(val checkBox: CheckBox) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(p1: Observer<Int>, p2: Int?) {
        if (p2 == 1) {
            checkBox.isChecked = false
        }
    }
}
