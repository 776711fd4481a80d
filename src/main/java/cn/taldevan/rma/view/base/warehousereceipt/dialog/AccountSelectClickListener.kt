/*
 * Opens a bottom sheet listing the global account data when the view is clicked (an empty list if
 * none is loaded), and posts the picked account to the UI's selectAccountData so its observers
 * refresh.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class AccountSelectClickListener(
    private val ui: FloatSellListedUI,
    private val data: ListedData,
    private val tag: String
) : Function1<View?, Unit> {
    override fun invoke(it: View?) {
        creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号",
            GlobalDataCollection.instance?.accountDataList ?: mutableListOf<AccountData>()
        ) {
            ui.selectAccountData.postValue(it)

        }
    }
}
