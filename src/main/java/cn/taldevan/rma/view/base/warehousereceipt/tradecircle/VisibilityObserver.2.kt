/*
 * Callable that toggles a linear layout's visibility from a boolean value.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

private class VisibilityObserver(private val linearLayout: _LinearLayout) : (Observer<Boolean>, Boolean?) -> Unit {
    override fun invoke(p1: Observer<Boolean>, p2: Boolean?) {
        // Only true hides the layout; false and null both show it.
        if (p2 == true) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }

}
