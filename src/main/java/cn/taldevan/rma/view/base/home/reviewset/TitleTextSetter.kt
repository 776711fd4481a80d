/*
 * Sets a fixed title on the text view it is given.
 */
package cn.taldevan.rma.view.base.home.reviewset

import android.widget.TextView

object TitleTextSetter : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        textView.text = "审核设置"
    }
}
