/*
 * Checks the form fields in a fixed order and, if all of them pass, sends one request through the
 * view model. Each failed check shows a toast and returns, so only the first problem is reported.
 * When the request calls back, FillFinishOnSuccess closes the activity.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import com.blankj.utilcode.util.ToastUtils

internal class FillSubmitClickListener(
    val activity: FillSingleConnectionActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        // accountid is turned into a string first, so a null account and a null id both count as
        // missing.
        if (activity.selectAccountData.value?.accountid?.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请选择账户")
            return
        }
        if (activity.selectGoods.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择期货合约")
            return
        }
        if (activity.price_edittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入价格")
            return
        }
        if (activity.price_edittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("输入价格不能为零")
            return
        }
        if (activity.number_edittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入数量")
            return
        }
        if (activity.number_edittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("输入的数量为零")
            return
        }
        // A spot selection is required unless the business type id is exactly "0"; having no
        // business type selected also requires one.
        if (activity.selectBusinessType.value?.id != "0") {
            if (activity.viewModel.selectSpotData.value?.contractno.isNullOrEmpty()) {
                ToastUtils.showLong("请选择现货仓单")
                return
            }
        }
        // Each unselected value falls back to 0 before the request is sent.
        activity.viewModel.manageAmendOrderReq(
            15101,
            AccountID = activity.selectAccountData.value?.accountid ?: 0L,
            BuyOrSell = activity.selectBuyOrSell.value?.id?.toInt() ?: 0,
            GoodsID = activity.selectGoods.value?.id?.toInt() ?: 0,
            ChannelBuildType = activity.selectChannelBuildType.value?.id?.toInt() ?: 0,
            TradePrice = activity.price_edittext.text.toString().toDouble(),
            TradeQty = activity.number_edittext.text.toString().toLong(),
            HedgeFlag = activity.selectBusinessType.value?.id?.toInt() ?: 0,
            SpotContractID = activity.viewModel.selectSpotData.value?.spotcontractid?.toLong() ?: 0L,
            SaleUserID = activity.viewModel.selectSpotData.value?.userid?.toInt() ?: 0,
            isSuccess = FillFinishOnSuccess(this)
        )
    }
}
