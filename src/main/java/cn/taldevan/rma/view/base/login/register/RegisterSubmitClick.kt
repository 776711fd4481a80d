/*
 * Handles the registration submit tap. Once the activity's own check passes, it sends the form
 * text, agreement IDs and the uploaded photo path to the view model. On success it shows a dialog
 * whose button closes the screen.
 */
package cn.taldevan.rma.view.base.login.register

import android.view.View
import mtp.polymer.com.autowidget.dialog.createWarningDialog

class RegisterSubmitClick(
    private val activity: EnterpriseRegisterActivity
) : (View) -> Unit {

    override fun invoke(p1: View) {
        // If the form check fails, nothing is sent and no dialog appears.
        if (!activity.check()) return
        // A null config value becomes an empty list before agreement IDs are derived;
        // cardfrontphotourl reads uploadFile, which the upload handlers in this package set from
        // the server reply.
        activity.viewModel.requestEnterpriseInfo(
            listAgreementID = activity.viewModel.getAgreementIds(
                activity.viewModel.userNodeCfgAndStatus.value
                    ?: arrayListOf()
            ),
            username = activity.enterprise_name.text.toString(),
            vcode = activity.verification_code.text.toString(),
            logincode = activity.login_code.text.toString(),
            loginpwd = activity.login_password.text.toString(),
            mobilephone = activity.phone_number.text.toString(),
            cardfrontphotourl = activity.uploadFile,
            isSuccess = {
                activity.createWarningDialog {
                    setTitle("温馨提示")
                    setMessage(
                        "恭喜您注册成功，请耐心等候审核，审核通过后我们会在第一时间通知到您"
                    )
                    // The confirm button finishes the activity, so the registration screen closes
                    // once the user accepts the notice.
                    addAction("确定") { dialog, _ ->
                        activity.finish()
                        dialog.dismiss()
                    }
                }.show()
            }
        )
    }
}
