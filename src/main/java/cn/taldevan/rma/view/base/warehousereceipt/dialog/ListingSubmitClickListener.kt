/*
 * Validates the float sell listing form and, only when all checks pass, sends a warehouse-receipt
 * listing order through the view model. Checks stop at the first failure with a toast: a spot
 * detail is selected, the listed quantity is present and non-zero, the basis is numeric, and the
 * start quantity is present and not below the standard's minimum. The order's callback drops the
 * quote subscription for the tag, then asks the dialog to close.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import com.blankj.utilcode.util.ToastUtils

class ListingSubmitClickListener(
    private val ui: FloatSellListedUI,
    private val data: ListedData,
    private val tag: String
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val deliveryGoodsID = ui.selectSpotDetailsData.value?.deliverygoodsid
        if (deliveryGoodsID.isNullOrEmpty()) {
            ToastUtils.showLong("请选择现货仓单明细")
            return
        }
        if (ui.listednumberEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        if (ui.listednumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }
        val basisStr = ui.basisInputEdittext.text.toString()
        // Negative bases pass this check; any text that does not parse, including empty text, is
        // rejected.
        if (basisStr.toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }
        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        val start = ui.startInputNumber.text.toString().toLong()
        val wrFtWrstandard = data.wrFtWrstandard
        // Without a standard or minimum the floor is 0; e.g. a minimum of 10 rejects a start of 9
        // and accepts 10.
        if (start < (wrFtWrstandard?.minivalue?.toLong() ?: 0L)) {
            val minNumber = wrFtWrstandard?.minivalue
            ToastUtils.showLong("起摘数量不能小于$minNumber")
            return
        }
        // Missing selection, login or account values fall back to 0 here rather than blocking the
        // request.
        ui.viewModel.requeryWRListingOrderReq(
            //现货仓单明细编号
            ui.selectSpotDetailsData.value?.ladingbillid?.toLong() ?: 0L,
            //买卖日期
            TimeUtils.getNowTime("yyyyMMdd"),
            //提单明细顺序号
            ui.selectSpotDetailsData.value?.subnum?.toLong() ?: 0L,
            0L,
            //用户编号
            GlobalDataCollection.instance?.loginRsp?.userID ?: 0,
            //资金帐号
            GlobalDataCollection.instance?.accountId ?: 0L,
            0,
            //挂牌数量
            ui.listednumberEdittext.text.toString().toLong(),
            (data.deliveryGoodsID)?.toInt() ?: 0,
            2,
            0.0,
            //交易品种
            ui.getWRTradeGoods(data),
            1.0,
            //基差
            ui.basisInputEdittext.text.toString().toDouble(),
            4,
            0.0,
            0L,
            1,
            1,
            0,
            null,
            null,
            null,
            0,
            1,
            null,
            "",
            1,
            //最小起摘量
            ui.startInputNumber.text.toString().toLong(),
            //仓单规范
            wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
            0,
            0,
            0.0,
            0,
            //工厂
            data.factoryItems
        ) {
            ui.viewModel.removeSubscriptQuote(tag)
            ui.viewModel.controlDialogDisappear.postValue(true)
        }
    }

}
