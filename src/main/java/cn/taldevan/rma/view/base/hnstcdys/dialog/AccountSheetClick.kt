/*
 * Handles a click by opening a sheet that lists the globally held funds accounts. The account the
 * user picks is posted to the dialog's selectAccountData LiveData, which the submit handler later
 * reads.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class AccountSheetClick(
    private val ui: FloatBuyListedUI,
    private val data: ListedData,
    private val tag: String
) : (View) -> Unit {

    override fun invoke(v: View) {

        // Uses an empty list when the global collection or its list is null, so the sheet still
        // opens.
        val  accountDataList:MutableList<AccountData> = GlobalDataCollection.getInstance()?.accountDataList?: mutableListOf<AccountData>()

        creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号",
            accountDataList
        ) { t: AccountData ->
            ui.selectAccountData.postValue(t)
        }
    }
}
