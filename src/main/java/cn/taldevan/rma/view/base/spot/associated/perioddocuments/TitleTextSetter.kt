/*
 * Stateless singleton that writes the fixed page title into a TextView.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView

object TitleTextSetter : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = "业务关联"
    }
}
