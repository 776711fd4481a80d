/*
 * On click, clears successVerfify to false and then opens the captcha dialog through the activity.
 */
package cn.taldevan.rma.view.base.home.set

import android.view.View

class ShowCaptchaOnClick(private val padding: Int, private val activity: ResetPasswordActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.viewModel.successVerfify.value = false
        activity.creatCaptchaDialog()
    }
}
