/*
 * Click handler that opens FinanceManagementActivity. It builds an explicit intent from the
 * wrapped layout's context and starts it through ActivityUtils; the clicked view itself is
 * ignored.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceManagementActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 * @description: 用户资金管理点击事件
 */
class FinanceManagementClick(private val layout: _LinearLayout): (View)->Unit {

    override fun invoke(p1: View) {
        val intent = Intent()
        intent.setClass(layout.context, FinanceManagementActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
