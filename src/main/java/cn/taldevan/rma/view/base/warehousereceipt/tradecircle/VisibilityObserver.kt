/*
 * Shows or hides a layout from a Boolean observation, where true hides it with GONE so it takes no
 * space.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import androidx.lifecycle.Observer

import org.jetbrains.anko._LinearLayout

class VisibilityObserver(val layout: _LinearLayout) : Function2<Observer<Boolean>, Boolean?, Unit> {
    override fun invoke(observer: Observer<Boolean>, hidden: Boolean?) {
        // Both false and null make the layout visible.
        layout.visibility = if (hidden == true) View.GONE else View.VISIBLE
    }
}
