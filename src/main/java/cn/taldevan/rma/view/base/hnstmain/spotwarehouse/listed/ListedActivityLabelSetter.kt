/*
 * Singleton function object that sets a TextView to one fixed caption.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView

object ListedActivityLabelSetter : (TextView) -> Unit {

    override fun invoke(p1: TextView) {
        p1.text = "挂牌"
    }
}
