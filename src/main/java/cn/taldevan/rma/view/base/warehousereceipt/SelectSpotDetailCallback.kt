/*
 * Stores the spot detail picked in the dialog into ui.selectSpotDetailsData via postValue, so
 * observers receive it on the main thread.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.HoldLBData

/**
 * 选择现货单明细的弹窗的对应点击处理方法
 */
internal class SelectSpotDetailCallback(private val listener: SelectSpotDetailClickListener) :
    (HoldLBData) -> Unit {
    override fun invoke(data: HoldLBData) {
        // 将选中的数据设置给LiveData
        listener.ui.selectSpotDetailsData.postValue(data)
    }
}
