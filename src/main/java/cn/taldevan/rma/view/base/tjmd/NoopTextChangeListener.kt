/*
 * Shared listener object that ignores every text change, for widgets that need a listener but no
 * reaction.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal object NoopTextChangeListener : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(view: View?, text: String?) {
        // No-Op
    }
}
