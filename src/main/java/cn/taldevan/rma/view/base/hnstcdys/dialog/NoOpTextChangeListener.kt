/*
 * Implements the number field's text-change listener, ignoring every change.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.view.View

import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal object NoOpTextChangeListener : MangeNumberEditText2.OnTextChangeListener {

    override fun onTextChange(
        view: View?,
        text: String?
    ) {
    }
}
