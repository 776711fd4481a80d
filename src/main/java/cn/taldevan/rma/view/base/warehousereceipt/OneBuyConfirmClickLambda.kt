/*
 * Validates the listing form when confirm is tapped and, if all checks pass, sends a
 * warehouse-receipt listing order through the view model. Checks run in a fixed order and stop at
 * the first failure with a long toast. Price, quantity and minimum-pick values come straight from
 * the UI's edit texts, while the account, the template and the goods identifiers come from
 * LiveData, global login data and the quoted OrderQuoteData, each falling back to zero when
 * absent. The branch on ui.type sets one request flag and picks which completion callback runs.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1

import com.blankj.utilcode.util.ToastUtils

class OneBuyConfirmClickLambda(val ui: OneBuyListedUI, val data: OrderQuoteData) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Validate the listing input before sending the order request
        if (ui.onePriceInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌价格")
            return
        }
        // A template counts as chosen only when the selected PermancePlanTmpData has a non-empty
        // autoid; both completion callbacks replace that selection with a new instance after a
        // request.
        if (ui.viewModel.selectPerformanceStepData.value?.autoid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择履约模版")
            return
        }
        // Exact comparison with zero, so a price such as 0.001 passes.
        if ((ui.onePriceInputEdittext.text.toString()).toDouble() == 0.0) {
            ToastUtils.showLong("挂牌价格不能为零")
            return
        }
        if (ui.oneNumberInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        if ((ui.oneNumberInputEdittext.text.toString()).toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }
        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        // Example: minivalue 10 with an input of 5 shows the toast; when minivalue is null the
        // floor is 0.
        if ((ui.startInputNumber.text.toString()).toLong() < (data.minivalue?.toLong() ?: 0L)) {
            ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
            return
        }
        // The two calls differ only in the argument just before the start quantity (1 here, 0
        // below) and in the callback class.
        if (ui.type == "1") {
            ui.viewModel.requeryWRListingOrderReq(0, TimeUtils.getNowTime("yyyyMMdd"),
                    0,
                    (data.wrfactortypeid?.toLong() ?: 0),
                    GlobalDataCollection.instance?.loginRsp?.userID ?: 0,
                    ui.selectAccountData.value?.accountid ?: 0L,
                    0, ui.oneNumberInputEdittext.text.toString().toLong(),
                    data.deliverygoodsid?.toInt() ?: 0,
                    1, (ui.onePriceInputEdittext.text.toString()).toDouble(),
                    WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                    0.0, 0.0, 4, 0.0, ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong()
                    ?: 0, 0, 1, 0,
                    null, null, null, 0, 1, null, null, 1,
                    ui.startInputNumber.text.toString().toLong(),
                    data.wrstandardid?.toInt() ?: 0, 0, 0, 0.0, 0, arrayListOf(), OneBuyRequeryCallbackOne(this))
        } else {
            ui.viewModel.requeryWRListingOrderReq(0, TimeUtils.getNowTime("yyyyMMdd"),
                    0,
                    (data.wrfactortypeid?.toLong() ?: 0),
                    GlobalDataCollection.instance?.loginRsp?.userID ?: 0,
                    ui.selectAccountData.value?.accountid ?: 0L,
                    0, ui.oneNumberInputEdittext.text.toString().toLong(),
                    data.deliverygoodsid?.toInt() ?: 0,
                    1, (ui.onePriceInputEdittext.text.toString()).toDouble(),
                    WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                    0.0, 0.0, 4, 0.0, ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong()
                    ?: 0, 0, 1, 0,
                    null, null, null, 0, 1, null, null, 0,
                    ui.startInputNumber.text.toString().toLong(),
                    data.wrstandardid?.toInt() ?: 0, 0, 0, 0.0, 0, arrayListOf(), OneBuyRequeryCallbackTwo(this))
        }
    }
}
