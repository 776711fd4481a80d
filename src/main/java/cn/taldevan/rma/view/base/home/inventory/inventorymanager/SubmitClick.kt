/*
 * Checks the form, gathers the ids of the picked type, model, brand, variety and warehouse plus
 * the typed amount, and sends one apply request whose callback closes the screen.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.view.View

internal class SubmitClick(val activity: AddInventoryActivity) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // Nothing is sent when the activity's check returns false.
        if (!activity.checkUpdate()) return
        // Any option left unpicked defaults to 0; for example, no type picked gives an inoutType
        // of 0.
        val inoutType = activity.inventoryTypeSelect.value?.id?.toInt() ?: 0 // 出入库类型
        val wrSpecDetId = activity.viewModel.selectWrStandModel.value?.id?.toLong() ?: 0L
        val wrPdBrandId = activity.viewModel.selectWrStandBrand.value?.id?.toLong() ?: 0L
        val wrGoodsNameId = activity.selectWrStandardData.value?.id?.toLong() ?: 0L
        val mspId = activity.selectWareHouse.value?.id?.toLong() ?: 0L // 仓库
        val transNo = activity.contact_edittext.text.toString().toDouble()
        // Three other slots are always filled with 0L.
        activity.viewModel.areaInOutStockApply(
            inoutType,
            wrSpecDetId,
            0L,
            wrPdBrandId,
            wrGoodsNameId,
            0L,
            mspId,
            transNo,
            0L,
            FinishOnResult(this)
        )
    }
}
