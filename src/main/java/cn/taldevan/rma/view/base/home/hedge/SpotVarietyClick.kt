/*
 * Click handler that builds spot-variety options from the view model's wrStandardDataList and
 * shows them in a bottom sheet.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class SpotVarietyClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        creatBottomSheetDialog(host, "请选择现货品种",host.viewModel.selectSpotVarietiesList(
            host.viewModel.wrStandardDataList.value?: arrayListOf()
        ),
            SpotVarietySelected(this))
    }
}
