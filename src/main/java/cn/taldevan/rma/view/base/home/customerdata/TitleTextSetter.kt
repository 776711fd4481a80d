/*
 * Puts the fixed customer data details title into the given TextView.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView

/**
 * 标题文本 Setter
 */
private object TitleTextSetter : (TextView) -> Unit
{
    override fun invoke(textView: TextView) {
        textView.text = "客户资料详情"
    }
}
