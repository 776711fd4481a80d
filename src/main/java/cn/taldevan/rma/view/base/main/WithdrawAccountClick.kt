/*
 * Withdraw click handler that first checks GlobalDataCollection for a saved withdrawal account
 * code. Without one it shows a long toast asking the user to add it; otherwise it opens
 * WithdrawalActivity with selectindex 1.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko._LinearLayout

/**
 * 提现入口，需先添加提现账户
 */
class WithdrawAccountClick(private val linearLayout: _LinearLayout): Function1<View, Unit>{
    override fun invoke(p1: View) {
        // 判断是否已经添加提现账户信息
        // 已添加:选中第二个Tab标签
        // 未添加:提示未添加Toast，请先添加提现账户信息
        if(GlobalDataCollection.getInstance()?.bankAccountSignData?.accountcode.isNullOrEmpty()){
            ToastUtils.showLong("请先添加提现账户信息")

        }else{
            // 开启一个Activity
            var intent = Intent()
            intent.putExtra("selectindex", 1)
            intent.setClass(linearLayout.context, WithdrawalActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }
}
