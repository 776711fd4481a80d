/*
 * Posts the HoldLBData entry picked in the spot detail sheet to the activity's
 * selectSpotDetailsData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import cn.taldevan.rma.global.data.HoldLBData

internal class SpotDetailSelectAction(private val sheet: SpotDetailSheetAction) : (HoldLBData) -> Unit {

    override fun invoke(data: HoldLBData) {
        sheet.activity.selectSpotDetailsData.postValue(data)
    }
}
