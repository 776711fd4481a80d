/*
 * Click handler that opens PhoneBindingActivity with an Intent carrying no extras; the wrapped
 * layout supplies only the package context setClass uses to address it.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.main.phonebinding.PhoneBindingActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         手机绑定及解绑
 */
class PhoneBindingClick(private val linearLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        intent.setClass(linearLayout.context, PhoneBindingActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
