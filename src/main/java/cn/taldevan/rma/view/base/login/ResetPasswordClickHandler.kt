/*
 * Click handler that opens ResetPasswordActivity using the text view's context; the clicked view
 * itself is not used.
 */
package cn.taldevan.rma.view.base.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.view.base.home.set.ResetPasswordActivity
import com.blankj.utilcode.util.ActivityUtils

internal class ResetPasswordClickHandler(private val textView: TextView) : (View) -> Unit {
    override fun invoke(p1: View) {
        ActivityUtils.startActivity(Intent().apply {
            setClass(textView.context, ResetPasswordActivity::class.java)
        })
    }
}
