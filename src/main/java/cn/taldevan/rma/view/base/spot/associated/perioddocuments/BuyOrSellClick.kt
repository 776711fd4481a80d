/*
 * Click handler that opens a bottom sheet with buy and sell and hands the pick to
 * BuyOrSellSelectCallback, built with this handler.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class BuyOrSellClick(val activity: FillSingleConnectionActivity) : (View) -> Unit
{
    override fun invoke(p1: View)
    {
        // Buy has id "0" and sell has id "1"; BuyOrSellTextObserver also falls back to "0" when
        // the id is missing.
        val list = arrayListOf(SelectData("0","买入"),SelectData("1","卖出"))
        creatBottomSheetDialog(activity, "请选择方向", list, BuyOrSellSelectCallback(this))
    }
}
