/*
 * Click handler that opens a bottom sheet of the global account list and posts the chosen account
 * to the UI's selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

/**
 * 账号选择事件
 */
class AccountSelectClick(private val ui: FloatSellListedUI, private val data: OrderQuoteData) :
    (View) -> Unit {
    override fun invoke(view: View) {
        creatAccountDataSheetDialog(ui.activity,
            "请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf(),
            SelectClick = { ui.selectAccountData.postValue(it) })
    }
}
