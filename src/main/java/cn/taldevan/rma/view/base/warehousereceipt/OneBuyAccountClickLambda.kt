/*
 * Opens a bottom sheet of fund accounts when the bound view is clicked and hands the pick to
 * OneBuyAccountSelectLambda, which publishes it through ui.selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class OneBuyAccountClickLambda(val ui: OneBuyListedUI, val data: OrderQuoteData) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // With no global data instance an empty account list is shown.
        creatAccountDataSheetDialog(ui.activity,
                "请选择资金账号",
                GlobalDataCollection.instance?.accountDataList ?: arrayListOf(),
                OneBuyAccountSelectLambda(this))
    }
}
