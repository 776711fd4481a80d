/*
 * Opens a picker sheet of funding accounts when the view is clicked. The chosen account is posted
 * to the owner's selectAccountData and passed to the view model's resetAccountDataBySelect.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import java.util.ArrayList
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class OneSellOrBuyAccountClick(
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        creatAccountDataSheetDialog(
            owner.activity,
            "请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: ArrayList(),

            ) {
            owner.selectAccountData.postValue(it)
            owner.activity.viewModel
                .resetAccountDataBySelect(it)
        }

    }
}
