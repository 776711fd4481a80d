/*
 * Sends the submit tap of AddSpotGoodsActivity to a view-model request picked by the activity's
 * type string, reading form fields and list getters straight from the activity. Types "1" and "2"
 * send a goods apply, "3" and "5" send a cancel, and any other type sends nothing. Each request's
 * callback finishes the activity.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.View

internal class SubmitClickHandler(private val activity: AddSpotGoodsActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        if (!activity.checkUpdate()) return
        if (activity.type == "1") {

            // Creates a new entry with wrstandardid 0 and type 1. The unit id uses !!, so with no
            // selected unit or id this throws before any request is sent.
            activity.viewModel.requestGoodsApply(
                    activity.spot_variety_code_edittext.text.toString(),
                    activity.spot_variety_name_edittext.text.toString(),
                    wrstandardid = 0,
                    unitid = activity.selectUnitType.value?.id?.toLong()!!,
                    type = 1,
                    remark = activity.remask_edittext.text.toString(),
                    spotgoodsmodels = activity.getSpotModelList(),
                    spotgoodsbrands = activity.getBrandModelList(),
                    wrsconvertdetails = activity.getMiddleModelList()
            ) {
                activity.finish()
            }
        } else if (activity.type == "2") {
            // Same apply as type "1", but it uses deliverygoodsid (0 when null), type 2 and false
            // for the spot and brand list getters.
            activity.viewModel.requestGoodsApply(
                    activity.spot_variety_code_edittext.text.toString(),
                    activity.spot_variety_name_edittext.text.toString(),
                    activity.data.deliverygoodsid?.toLong() ?: 0,
                    activity.selectUnitType.value?.id?.toLong()!!,
                    2,
                    activity.remask_edittext.text.toString(),
                    activity.getSpotModelList(false),
                    activity.getBrandModelList(false),
                    activity.getMiddleModelList()
            ) {
                activity.finish()
            }
        } else if (activity.type == "3") {
            // Types "3" and "5" differ only in the second argument: 0 here, 1 for "5".
            activity.viewModel.requestGoodsCancelReq(
                    activity.data.deliverygoodsid?.toLong() ?: 0,
                    0
            ) {
                activity.finish()
            }
        } else if (activity.type == "5") {
            activity.viewModel.requestGoodsCancelReq(
                    activity.data.deliverygoodsid?.toLong() ?: 0,
                    1
            ) {
                activity.finish()
            }
        }
    }
}
