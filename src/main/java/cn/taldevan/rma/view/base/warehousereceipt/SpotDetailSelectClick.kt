/*
 * Click handler that opens a bottom sheet of the view model's warehouse detail list and posts the
 * chosen entry to selectSpotDetailsData, which ListedConfirmClick reads for type "1" listings.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.data.OrderQuoteData

import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

/**
 * 现货挂牌获取仓单事件
 */
class SpotDetailSelectClick(private val ui: FloatSellListedUI, private val data: OrderQuoteData) :
    (View) -> Unit {
    override fun invoke(view: View) {
        creatHnstSpotDetailSheetDialog(ui.activity,
            "请选择现货仓单",
            ui.viewModel.detailsWarehouseContentDataList.value ?: arrayListOf(),
            SelectClick = { ui.selectSpotDetailsData.postValue(it) })
    }
}
