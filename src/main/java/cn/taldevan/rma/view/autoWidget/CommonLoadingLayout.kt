/*
 * Vertical loading-state view implementing LoadingStatusView that delegates starting and stopping
 * to its QMUILoadingView and shows a hint text.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.qmuiteam.qmui.widget.QMUILoadingView

class CommonLoadingLayout(context: Context) : LinearLayout(context),
    LoadingStatusView {
    override fun startLoading() {
        ivIcon.start()
    }

    override fun setLoadingText(hint: CharSequence) {
        tvHint.text = hint
    }

    override fun stopLoading() {
        ivIcon.stop()
    }

    /**
     * lateinit, so it must be assigned before startLoading or stopLoading, or access throws.
     */
    override lateinit var ivIcon: QMUILoadingView
    lateinit var tvHint: TextView

    init {
        orientation = VERTICAL

    }
}
