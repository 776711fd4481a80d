/*
 * Sets a text view to the fixed pickup label.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.widget.TextView

object PickUpTypeTextSetter: (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = "提货"
    }
}
