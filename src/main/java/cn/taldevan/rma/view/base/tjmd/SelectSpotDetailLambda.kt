/*
 * Picker callback that posts the chosen lading bill to the parent UI's selectSpotDetailsData,
 * which SubmitListingOrderLambda checks and reads on submit.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.HoldLBData

 internal class SelectSpotDetailLambda(val parent:ShowSpotDetailDialogLambda):(HoldLBData) ->Unit {

  override fun invoke(it:HoldLBData) {
    parent.ui.selectSpotDetailsData.postValue(it)
  }

}
