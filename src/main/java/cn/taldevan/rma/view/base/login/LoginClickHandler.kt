/*
 * Login button handler that checks two conditions before it calls activity.login(). Agreement
 * acceptance is required when the agreement list is non-empty, and a minimum app version is
 * required when "UploadMode" is "1".
 */
package cn.taldevan.rma.view.base.login

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko._LinearLayout

internal class LoginClickHandler(
        private val layout: _LinearLayout,
        private val activity: LoginActivity
) : (View) -> Unit {

    override fun invoke(it: View) {
        // A null or empty agreement list skips the acceptance check.
        if (activity.viewModel.userNodeCfgAndStatus.value?.isNotEmpty() == true) {
            // Only an explicit false blocks login; a null value lets it go ahead.
            if (activity.isReadAgreement.value == false) {
                ToastUtils.showLong("请仔细阅读相关协议并勾选")
                return
            }
        }

        if (SPUtils.getInstance().getString("UploadMode") == "1") {
            val versionCode = activity.getVersionCode(layout.context)
            val string = SPUtils.getInstance().getString("VERSONCODE")
            // The stored "VERSONCODE" string is compared as an Int. For example, a local version
            // of 5 against a stored "6" stops login with an update toast.
            if (versionCode < string.toInt()) {
                ToastUtils.showLong("当前版本低于服务器版本，请更新后登陆")
                return
            }
        }
        activity.login()
    }
}
