/*
 * Opens the futures contract picker, listing only the contracts of the variety already chosen, and
 * passes the pick to GoodsSelectCallback.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

internal class GoodsDialogClickListener(
    val activity: FillSingleConnectionActivity
) : (View) -> Unit {
    override fun invoke(view: View) { // 期货合约
        // With no variety chosen there is no group id to filter by, so the sheet is not opened.
        if (activity.selectGoodsGroup.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请先选择品种")
            return
        }
        creatBottomSheetDialog(
            activity,
            "请选择期货合约",
            activity.viewModel.getSelectGoodsByGoodsgroupid(
                activity.selectGoodsGroup.value?.id ?: ""
            ),
            GoodsSelectCallback(this)
        )
    }
}
