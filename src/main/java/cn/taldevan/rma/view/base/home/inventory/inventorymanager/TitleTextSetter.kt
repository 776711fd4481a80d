/*
 * Sets the given text view to this screen's fixed title text.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

internal object TitleTextSetter : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = "出入库登记"
    }
}
