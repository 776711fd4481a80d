/*
 * Handles the submit click of the listing form: it checks price, template, quantity and starting
 * quantity in that order, shows a toast for the first failure and stops there. When all checks
 * pass, it sends a listing order through the view model's requeryWRListingOrderReq, taking values
 * from the edit texts, the selected account, the global login and the ListedData. A done callback
 * then closes the dialog and resets the template selection.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ToastUtils

/**
 * Validates the listing inputs and submits the listing order.
 */
internal class OneBuyListingSubmitClick(
    val ui: OneBuyListedUI, private val data: ListedData
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (ui.onePriceInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌价格")
            return
        }

        if (ui.onePriceInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌价格不能为零")
            return
        }

        // Only a present but empty autoid stops here; a null template or null autoid passes, and
        // the request then sends 0L as template id.
        if (ui.viewModel.selectPerformanceStepData.value?.autoid?.isEmpty() == true) {
            ToastUtils.showLong("请选择履约模版")
            return
        }

        if (ui.oneNumberInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }

        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }

        // The starting quantity is only checked for emptiness, so zero passes.
        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }

        // Type "1" passes 1 in the argument after the delivery month and finishes with
        // OneBuyRequeryDoneType1; any other type passes 0 there and uses OneBuyRequeryDoneType0.
        // All other arguments match.
        if (ui.type == "1") {
            // The date is today as a yyyyMMdd string; a missing user id, account, goods id or
            // standard id falls back to 0.
            ui.viewModel.requeryWRListingOrderReq(
                0L,
                "${TimeUtils.getNowTime("yyyyMMdd")}",
                0L,
                0L,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                ui.selectAccountData.value?.accountid ?: 0L,
                0,
                ui.oneNumberInputEdittext.text.toString().toLong(),
                data.deliveryGoodsID?.toInt() ?: 0,
                1,
                ui.onePriceInputEdittext.text.toString().toDouble(),
                WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                0.0,
                0.0,
                4,
                0.0,
                ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                0,
                1,
                0,
                null,
                null,
                null,
                0L,
                1,
                null,
                data.deliveryMonth ?: "",
                1,
                ui.startInputNumber.text.toString().toLong(),
                data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                0,
                0,
                0.0,
                0,
                data.factoryItems,
                OneBuyRequeryDoneType1(this)
            )
        } else {
            // Same call as above except for the 0 after the delivery month and the done callback.
            ui.viewModel.requeryWRListingOrderReq(
                0L,
                "${TimeUtils.getNowTime("yyyyMMdd")}",
                0L,
                0L,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                ui.selectAccountData.value?.accountid ?: 0L,
                0,
                ui.oneNumberInputEdittext.text.toString().toLong(),
                data.deliveryGoodsID?.toInt() ?: 0,
                1,
                ui.onePriceInputEdittext.text.toString().toDouble(),
                WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                0.0,
                0.0,
                4,
                0.0,
                ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                0,
                1,
                0,
                null,
                null,
                null,
                0L,
                1,
                null,
                data.deliveryMonth ?: "",
                0,
                ui.startInputNumber.text.toString().toLong(),
                data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                0,
                0,
                0.0,
                0,
                data.factoryItems,
                OneBuyRequeryDoneType0(this)
            )
        }
    }
}
