/*
 * Singleton callback that sets a given TextView's text to the About title.
 */
package cn.taldevan.rma.view.base.main.about

import android.widget.TextView

object AboutTitleSetter:(TextView) -> Unit{
    override fun invoke(textView: TextView) {
        textView.text = "关于我们"
    }

}
