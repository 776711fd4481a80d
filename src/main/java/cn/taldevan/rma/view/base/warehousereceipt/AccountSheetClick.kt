/*
 * On a view click, opens an account sheet dialog listing the global account data, and
 * AccountSheetCallback posts the chosen account back into ui.selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class AccountSheetClick(val ui: FloatBuyListedUI, val data: OrderQuoteData, val type: String) : (View) -> Unit {
    override fun invoke(p1: View) {
        // An absent global instance gives an empty list.
        creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf(),
            AccountSheetCallback(this)
        )
    }

}
