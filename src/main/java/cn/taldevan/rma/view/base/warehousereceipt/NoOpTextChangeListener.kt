/*
 * A MangeNumberEditText2 text change listener that ignores every change.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

private object NoOpTextChangeListener : MangeNumberEditText2.OnTextChangeListener {

    override fun onTextChange(view: View?, value: String?) {}
}
