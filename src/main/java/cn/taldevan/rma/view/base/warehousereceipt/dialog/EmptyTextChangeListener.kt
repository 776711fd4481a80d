/*
 * A single shared MangeNumberEditText2 listener that ignores every text change, for places that
 * need a listener but no reaction.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View

import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

object EmptyTextChangeListener : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(view: View?, oldText: String?) {
    }

}
