/*
 * Click handler that builds product options from the view model's wrStandardDataDetail and shows
 * them in a bottom sheet.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class WrStandardClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        creatBottomSheetDialog(host, "请选择商品",host.viewModel.selectWrStandardModel(
            host.viewModel.wrStandardDataDetail.value?: DeliveryGoodsDetailData()
        ),WrStandardSelected(this))
    }
}
