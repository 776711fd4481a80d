/*
 * Click handler that opens a sheet dialog of the view model's warehouse detail list, or an empty
 * list when it has no value, and posts the chosen item to selectSpotDetailsData, which the listing
 * button later validates.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

internal class OneSellListedUISpotDetailLambda(private val ui: OneSellListedUI, private val data: ListedData) : Function1<View, Unit> {
    override fun invoke(p1: View) {
                ui.activity.creatHnstSpotDetailSheetDialog("请选择现货仓单",
                    ui.viewModel.detailsWarehouseContentDataList.value ?: arrayListOf()
                ) {
                    ui.selectSpotDetailsData.postValue(it)
                }
    }
}
