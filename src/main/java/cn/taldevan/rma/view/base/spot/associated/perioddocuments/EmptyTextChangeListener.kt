/*
 * Text change listener that ignores every change, for edit texts that require a listener but need
 * no reaction.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

object EmptyTextChangeListener : MangeNumberEditText2.OnTextChangeListener
{
    override fun onTextChange(view: View?, s: String?)
    {

    }
}
