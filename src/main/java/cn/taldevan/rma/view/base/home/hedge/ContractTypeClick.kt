/*
 * Click handler that opens a bottom-sheet list of the host's plan-type options and passes the pick
 * to ContractTypeSelected.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class ContractTypeClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        creatBottomSheetDialog(host, "请选择计划类型",host.selectCotractTyleList,ContractTypeSelected(this))
    }
}
