/*
 * Reacts to a true value by showing a warning dialog that says the password was changed; false and
 * null are ignored. The dialog's single action closes it, finishes the activity and then
 * relaunches the whole app.
 */
package cn.taldevan.rma.view.base.home.set

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R

import com.blankj.utilcode.util.AppUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import mtp.polymer.com.autowidget.dialog.createWarningDialog

/**
 *@description 修改成功观察者
 */
class PasswordChangedObserver(private val textView: TextView, private val activity: ResetPasswordActivity)
    : (Observer<Boolean?>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean?>, value: Boolean?) {
        if (value == true) {
            activity.createWarningDialog {
                setTitle(textView.resources.getString(R.string.hint))
                setMessage("密码修改成功，请重新登录！")
                addAction(
                    textView.resources.getString(R.string.__picker_yes)
                ) { qmuiDialog: QMUIDialog, _: Int ->
                    qmuiDialog.dismiss()
                    // The activity is finished before AppUtils.relaunchApp is called, so this
                    // screen is closed first and then the app restarts.
                    activity.finish()
                    AppUtils.relaunchApp()

                }
            }.show()
        }
    }

}
