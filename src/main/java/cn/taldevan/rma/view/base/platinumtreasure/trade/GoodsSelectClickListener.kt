/*
 * On click, shows a goods bottom sheet titled "please select goods" and routes the choice to
 * GoodsInfoSelectHandler.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import mtp.polymer.com.autowidget.dialog.creatGoodsInfoBottomSheetDialog

class GoodsSelectClickListener(val ui: PlatinumBuyOrSellUI) : (View) -> Unit {
    override fun invoke(view: View) {
        // 商品列表
        creatGoodsInfoBottomSheetDialog(
            ui.activity as AppCompatActivity,
            "请选择商品",
            ui.viewModel.getGoodsInfoList(),
            GoodsInfoSelectHandler(this)
        )
    }

}
