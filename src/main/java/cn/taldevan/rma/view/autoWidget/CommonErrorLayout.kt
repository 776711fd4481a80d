/*
 * Vertical error-state view implementing ErrorStatusView that shows a hint text and runs the retry
 * action on clicks through onThrottleFirstClick.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class CommonErrorLayout(context: Context) : LinearLayout(context),
    ErrorStatusView {

    override fun setErrorHint(hint: CharSequence) {
        tvHint.text = hint
    }

    override var retryAction: (() -> Unit)? = null
        set(value) {
            field = value
            // Registers the click handler again on each assignment; a null value leaves clicks
            // doing nothing.
            onThrottleFirstClick {
                value?.invoke()
            }
        }

    override lateinit var ivIcon: ImageView
    lateinit var tvHint: TextView

    init {
        orientation = VERTICAL

    }
}
