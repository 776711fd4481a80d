/*
 * Click handler that opens ChangePasswordActivity with no extras, using the wrapped layout's
 * context only to address the Intent before ActivityUtils starts it.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.home.set.ChangePasswordActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         修改密码
 */
class ChangePasswordClick(private val linearLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        intent.setClass(linearLayout.context, ChangePasswordActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
