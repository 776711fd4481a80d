/*
 * Text-change listener for the number field whose callback ignores the view and text it receives.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal object NumberTextChangeNoOp : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(view: View, editText: String) = Unit
}
