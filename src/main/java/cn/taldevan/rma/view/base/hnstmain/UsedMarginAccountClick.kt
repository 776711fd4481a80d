/*
 * Click handler that builds the same extra-free Intent for RydzAccountActivity as
 * BalanceAccountClick and TjmdBalanceAccountClick; only the wrapped layout's context is used, to
 * address it.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.account.RydzAccountActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         账户页面
 */
class UsedMarginAccountClick(private val verticalLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {
        var intent = Intent()
        intent.setClass(verticalLayout.context, RydzAccountActivity ::class.java)
        ActivityUtils.startActivity(intent)
    }
}
