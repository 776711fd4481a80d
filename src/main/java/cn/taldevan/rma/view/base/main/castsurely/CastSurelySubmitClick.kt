/*
 * Handles the submit tap on the regular-investment screen. Once activity.check() passes, it turns
 * the amount field into a mode value and sends one strategy request chosen by activity.type. Type
 * "1" creates a strategy (operateType 1). Type "2" modifies the strategy held in activity.data
 * (operateType 2). Type "3" creates or modifies, depending on whether isCastSureData already
 * carries a goodsid. Each request gets a success callback that shows a message and closes the
 * activity. The agreement-signing report is issued as soon as the request call returns,
 * independent of that callback.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View

import kotlin.math.pow

class CastSurelySubmitClick(private val activity:AddCastSurelyActivity):(View)-> kotlin.Unit{
    override fun invoke(p1: View) {
        if (activity.check()) {
            val weight = if (activity.selectPayType.value?.id == "1") {
                //按重量定投，按商品数量小数位数换算
                val v = activity.amount_input.text.toString().toDouble() * 10.0.pow(
                    activity.viewModel.goodsInfoData.value?.qtydecimalplace ?: 2
                )
                v
            } else {
                activity.amount_input.text.toString().toDouble()
            }
            // Missing selections fall back to cycle 1, cycle value 1, mode 0 and goods id 0. A
            // type other than "1", "2" or "3" sends no request but still reaches the signing step
            // below.
            if (activity.type == "1") {
                activity.viewModel.requestQhjRegularlyStrategyReq(
                    goodsID = activity.viewModel?.goodsInfoData?.value?.goodsid?.toLong() ?: 0,
                    regularlyCycle = activity.selectTime.value?.id?.toInt() ?: 1,
                    regularlyCycleValue = activity.selectTime.value?.value?.toInt() ?: 1,
                    regularlyMode = activity.selectPayType.value?.id?.toInt() ?: 0,
                    regularlyModeValue = weight,
                    operateType = 1,
                    isSuccess = SubmitNewSuccessOne(activity)
                )
            } else if (activity.type == "2") {
                // Modify mode takes the strategy id from activity.data, sending 0 if it is absent.
                activity.viewModel.requestQhjRegularlyStrategyReq(
                    regularlyStrategyID = activity.data.regularlystrategyid?.toLong() ?: 0,
                    goodsID = activity.viewModel?.goodsInfoData?.value?.goodsid?.toLong() ?: 0,
                    regularlyCycle = activity.selectTime.value?.id?.toInt() ?: 1,
                    regularlyCycleValue = activity.selectTime.value?.value?.toInt() ?: 1,
                    regularlyMode = activity.selectPayType.value?.id?.toInt() ?: 0,
                    regularlyModeValue = weight,
                    operateType = 2,
                    isSuccess = SubmitModifySuccessTwo(activity)
                )
            } else if (activity.type == "3") {
                // A null or empty goodsid in isCastSureData means no strategy exists yet for this
                // goods, so one is created. Otherwise, the existing strategy id from
                // isCastSureData is modified.
                if (activity.viewModel.isCastSureData.value?.goodsid.isNullOrEmpty()) {
                    activity.viewModel.requestQhjRegularlyStrategyReq(
                        goodsID = activity.viewModel?.goodsInfoData?.value?.goodsid?.toLong() ?: 0,
                        regularlyCycle = activity.selectTime.value?.id?.toInt() ?: 1,
                        regularlyCycleValue = activity.selectTime.value?.value?.toInt() ?: 1,
                        regularlyMode = activity.selectPayType.value?.id?.toInt() ?: 0,
                        regularlyModeValue = weight,
                        operateType = 1,
                        isSuccess = SubmitNewSuccessFour(activity)
                    )
                } else {
                    activity.viewModel.requestQhjRegularlyStrategyReq(
                        regularlyStrategyID = activity.viewModel.isCastSureData.value?.regularlystrategyid?.toLong() ?: 0,
                        goodsID = activity.viewModel?.goodsInfoData?.value?.goodsid?.toLong() ?: 0,
                        regularlyCycle = activity.selectTime.value?.id?.toInt() ?: 1,
                        regularlyCycleValue = activity.selectTime.value?.value?.toInt() ?: 1,
                        regularlyMode = activity.selectPayType.value?.id?.toInt() ?: 0,
                        regularlyModeValue = weight,
                        operateType = 2,
                        isSuccess = SubmitModifySuccessThree(activity)
                    )
                }
            }




            //未明确拒绝协议时，提交协议签署状态
            if (activity.viewModel.isReadAgreement.value != false) {
                // A null isReadAgreement counts as not refused, so the report is still sent.
                // Agreement ids come from userNodeCfgAndStatus, or from an empty list if that has
                // not loaded.
                activity.viewModel.QHJCustomerSignStatusOperateReq(
                    nodetype = 5,
                    goodsid = activity.viewModel.goodsInfoData.value?.goodsid?.toLong() ?: 0,
                    agreementids = activity.viewModel.getAgreementIds(activity.viewModel.userNodeCfgAndStatus.value ?: mutableListOf()),
                )
            }
        }
    }

}
