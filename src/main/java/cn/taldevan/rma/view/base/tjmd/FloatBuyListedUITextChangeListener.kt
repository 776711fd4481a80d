/*
 * Text-change listener for the numeric input that does nothing with any edit it receives.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal object FloatBuyListedUITextChangeListener : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(view: View?, content: String?) {
    }

}
