/*
 * Click handler that opens a dialog for choosing a spot warehouse detail, listing the view model's
 * detailsWarehouseContentDataList. The pick flows through SelectSpotDetailLambda into
 * selectSpotDetailsData.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

 class ShowSpotDetailDialogLambda(val ui: FloatSellListedUI, val data: ListedData, val tag: String) :
  (View) -> Unit {
  override fun invoke(p1: View) {
    // The list is read when the click happens, and an unset value passes an empty list.
    creatHnstSpotDetailSheetDialog(
      ui.activity,
      "请选择现货仓单",
      ui.viewModel.detailsWarehouseContentDataList.value ?: arrayListOf(),
      SelectSpotDetailLambda(this)
    )

  }
}
