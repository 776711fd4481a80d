/*
 * Turns a Boolean into a TextView label: false shows one fixed label, true shows another, and null
 * leaves the current text as it is.
 */
package cn.taldevan.rma.view.base.home.set

import android.widget.TextView
import androidx.lifecycle.Observer

internal class ResetButtonTextObserver(private val textView: TextView) : Function2<Observer<Boolean>, Boolean?, Unit> {

    override fun invoke(p1: Observer<Boolean>, p2: Boolean?) {

        if (p2 == false) {
            textView.text = "提交验证"

        } else if (p2 == true) {
            textView.text = "重置密码"

        }


    }
}
