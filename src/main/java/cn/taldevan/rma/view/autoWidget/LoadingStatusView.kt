/*
 * Loading-view contract: show makes an implementing View visible, then calls startLoading; hide
 * sets it GONE, then calls stopLoading.
 */
package cn.taldevan.rma.view.autoWidget

import android.view.View

interface LoadingStatusView {
    val ivIcon:View
    fun setLoadingText(hint:CharSequence = "")
    fun show() {
        (this as? View)?.visibility = View.VISIBLE
        startLoading()
    }

    fun hide() {
        (this as? View)?.visibility = View.GONE
        stopLoading()
    }


    fun startLoading()
    fun stopLoading()
}
