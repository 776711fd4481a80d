/*
 * Opens WithDrawManagementActivity with the global bank account sign data as the "data" extra.
 * When no bank id is recorded, an empty BankAccountSignData is passed instead.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithDrawManagementActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 * @description:用户提现点击事件
 */
class WithDrawManagementClick(private val layout: _LinearLayout):( View)->Unit{

    override fun invoke(view: View) {
        val intent = Intent()
        // A null global instance, null sign data or an empty bank id all count as missing. This
        // way the activity always receives a non-null "data" extra.
        if (GlobalDataCollection.instance?.bankAccountSignData?.bankid.isNullOrEmpty()) {
            intent.putExtra("data", BankAccountSignData())
        } else {
            // Reaching here means the bank id was non-empty, so the instance and its sign data are
            // both non-null.
            intent.putExtra("data", GlobalDataCollection.instance?.bankAccountSignData)
        }
        intent.setClass(layout.context, WithDrawManagementActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
