package cn.taldevan.rma.view.autoWidget.tool

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * Countdown on a "get verification code" button: after a code is sent the button is disabled and
 * shows the seconds left, then offers to send again.
 */
class IdentifyTextUtils(private val textView: TextView, context: Context) {

    private val originalText = textView.text

    fun startTimer() {
        textView.isEnabled = false
        object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                textView.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                textView.isEnabled = true
                textView.text = originalText
            }
        }.start()
    }

    private companion object {
        const val SECONDS = 60
    }
}
