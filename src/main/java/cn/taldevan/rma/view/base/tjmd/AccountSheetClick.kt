/*
 * Click handler that opens a sheet dialog of the global account list and posts the picked account
 * to ui.selectAccountData, where the account text observers pick it up.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

/**
 * 选择资金账号
 */
internal class AccountSheetClick(private val ui: TjmdFloatBuyListedUI,
                                 private val data: ListedData,
                                 private val tag: String) : (View) -> Unit {

    override fun invoke(view: View) {
        val activity = ui.activity
        //获取账号
        val accountDatas = GlobalDataCollection.instance?.accountDataList

        // A null collection or list still opens the dialog, just with nothing to choose.
        creatAccountDataSheetDialog(activity, "请选择资金账号", accountDatas ?: arrayListOf()) {
            //选择金额账号
            ui.selectAccountData.postValue(it)
        }
    }

}
