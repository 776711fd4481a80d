/*
 * Opens a picker of spot warehouse receipt details from the view model's
 * detailsWarehouseContentDataList, using an empty list when it holds no value. The chosen item is
 * posted to the owner's selectSpotDetailsData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import java.util.ArrayList
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

internal class OneSellOrBuySpotClick(
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        creatHnstSpotDetailSheetDialog(
            owner.activity,
            "请选择现货仓单",
            owner.activity.viewModel.detailsWarehouseContentDataList.value
                ?: ArrayList(),

            ) {
            // OneSellOrBuyConfirmClick reads deliverygoodsid, ladingbillid and subnum from this
            // selection.
            owner.selectSpotDetailsData.postValue(it)
        }

    }
}
