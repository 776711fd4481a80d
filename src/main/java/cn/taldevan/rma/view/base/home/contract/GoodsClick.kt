/*
 * Click handler that builds a goods list from the view model and posts the entry picked in a
 * bottom sheet to selectGoodsList.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class GoodsClick(private val activity: AddContractActivity) : (View) -> Unit
{
    override fun invoke(view: View)
    {
        val list = activity.viewModel.setSelectGoodsList()
        creatBottomSheetDialog(activity, "请选择点价合约", list) { selectData ->
            activity.selectGoodsList.postValue(selectData)
        }
    }
}
