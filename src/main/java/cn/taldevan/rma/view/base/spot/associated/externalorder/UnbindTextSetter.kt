/*
 * Sets a fixed unbind label on whichever TextView it is given.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.widget.TextView

object UnbindTextSetter : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        p1.text = "解除外部关联"
    }
}
