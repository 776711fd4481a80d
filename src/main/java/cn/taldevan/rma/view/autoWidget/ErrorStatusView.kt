/*
 * Contract for an error view with a retry action; show and hide change visibility only when the
 * implementer is a View.
 */
package cn.taldevan.rma.view.autoWidget

import android.view.View

interface ErrorStatusView {
    val ivIcon:View
    fun setErrorHint(hint:CharSequence = "")
    var retryAction: (() -> Unit)?
    fun show() {
        (this as? View)?.visibility = View.VISIBLE
    }

    fun hide() {
        (this as? View)?.visibility = View.GONE
    }
}
