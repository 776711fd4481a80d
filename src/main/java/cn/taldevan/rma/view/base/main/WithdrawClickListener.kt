/*
 * Click handler that opens WithDrawManagementActivity and passes the globally held bank account
 * sign data as the "data" extra.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithDrawManagementActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

class WithdrawClickListener(private val layout: _LinearLayout) : (View?) -> Unit {
    override fun invoke(v: View?) {
        val intent = Intent()

        // A null GlobalDataCollection instance, null sign data or an empty bankid all take this
        // branch, so the screen receives an empty BankAccountSignData instead of null.
        if (GlobalDataCollection.instance?.bankAccountSignData?.bankid.isNullOrEmpty())//未填写
        {
            intent.putExtra("data", BankAccountSignData())
        } else
            intent.putExtra("data", GlobalDataCollection.instance?.bankAccountSignData)

        intent.setClass(layout.context, WithDrawManagementActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
