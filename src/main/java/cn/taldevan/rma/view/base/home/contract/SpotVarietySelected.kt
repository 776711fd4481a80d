/*
 * Records the chosen spot variety on the activity, then queries the delivery goods detail for its
 * id.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class SpotVarietySelected(private val owner: SpotVarietyClick) : (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        owner.activity.selectWrStandardData.postValue(p1)
        //查询仓储标准规格列表
        owner.activity.viewModel.queryDeliveryGoodsDetail(p1.id)
    }
}
