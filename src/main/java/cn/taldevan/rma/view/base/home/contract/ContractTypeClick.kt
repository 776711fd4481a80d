/*
 * Click handler offering two fixed contract types in a bottom sheet; the picked SelectData is
 * posted to the activity's contractType.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class ContractTypeClick(private val activity: AddContractActivity) : (View) -> Unit
{
    override fun invoke(view: View)
    {
        // The list is rebuilt on each click with two fixed entries.
        val list = arrayListOf(SelectData("1", "采购合同"), SelectData("-1", "销售合同"))
        creatBottomSheetDialog(activity, "请选择合同类型", list) { selectData ->
            activity.contractType.postValue(selectData)
        }
    }
}
