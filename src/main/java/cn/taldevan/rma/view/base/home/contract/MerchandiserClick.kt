/*
 * Click handler that lists the view model's selectMerchandiserData in a bottom sheet and posts the
 * chosen entry to selectMerchandiser.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class MerchandiserClick(private val activity: AddContractActivity) : (View) -> Unit
{
    override fun invoke(view: View)
    {
        creatBottomSheetDialog(activity, "请选择跟单员", activity.viewModel.selectMerchandiserData) { selectData ->
            activity.selectMerchandiser.postValue(selectData)
        }
    }
}
