/*
 * Click handler that opens WithdrawalActivity with selectindex 0, the first tab. Unlike
 * WithdrawAccountClick, it does not check for a withdrawal account.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

/**
 * 打开提现页面第一个Tab标签
 */
class WithdrawClick(private val linearLayout: _LinearLayout) : Function1<View, Unit>{
    override fun invoke(p1: View) {

        // 开启一个Activity
        var intent = Intent()
        // selectindex 0 here and 1 in WithdrawAccountClick choose which tab opens.
        intent.putExtra("selectindex", 0)
        intent.setClass(linearLayout.context, WithdrawalActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
