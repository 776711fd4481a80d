/*
 * Click handler that opens the account bottom sheet over the activity and lists the global
 * accounts. The pick goes to AccountSelectCallback, which keeps this listener so it can reach the
 * activity.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class AccountSelectClickListener(val activity: SwapsDelistingActivity) : ((View) -> Unit) {
    override fun invoke(p1: View) {
        // With no global instance or list, the sheet opens with an empty list.
        val dataList = GlobalDataCollection.getInstance()?.accountDataList?: arrayListOf()
        creatAccountDataSheetDialog(
            activity,
            "请选择资金账号",
            dataList,
            AccountSelectCallback(this)
        )


    }
}
