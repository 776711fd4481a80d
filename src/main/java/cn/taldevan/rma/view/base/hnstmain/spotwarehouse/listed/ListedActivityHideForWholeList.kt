/*
 * Observer callback that hides the given layout while the observed switch is on and shows it
 * otherwise.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

/**
 * 开关为 true 时隐藏布局，否则显示
 */
class ListedActivityHideForWholeList(val linearLayout: _LinearLayout) : Function2<Observer<Boolean>, Boolean?, Unit> {
    override fun invoke(receiver: Observer<Boolean>, checked: Boolean?) {
        // A null value counts as off, so the layout is shown.
        if (checked == true) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }
}
