/*
 * Submit handler for the listing screen. It checks the inputs in a fixed order, shows a toast and
 * stops at the first failure, and otherwise sends one listing order through the view model. In the
 * request's result callback, it removes the quote subscription stored under tag and posts true to
 * controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ToastUtils

/**
 * 挂牌界面，确定提交按钮类。
 * @property ui FloatSellListedUI 挂牌界面。
 * @property listedData ListedData 当前选择的挂牌数据。
 * @property tag String 标志。
 */
internal class FloatSellSubmitClick(private val ui: FloatSellListedUI, private val listedData: ListedData, private val tag: String) : (View) -> Unit {
    override fun invoke(v: View) {
        val positionData = ui.viewModel.summaryWrPositionDataByDialog.value

        // A null or empty account id on the position summary blocks the listing, and the !! is
        // reached only after the null check.
        if (positionData?.accountid == null || positionData.accountid!!.isEmpty()) {
            ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
            return
        } else if (ui.listednumberEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        } else if (ui.listednumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        } else if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        } else if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        } else if (ui.startInputNumber.text.toString().toLong() < (listedData.wrFtWrstandard?.minivalue?.toLong() ?: 0)) {
            ToastUtils.showLong("起摘数量不能小于${listedData.wrFtWrstandard?.minivalue}")
            return
        }
        // Quantity, basis, start quantity, goods id, delivery month and standard id come from the
        // inputs and listedData. The user id and account id come from GlobalDataCollection, and
        // each falls back to 0.
        ui.viewModel.requeryWRListingOrderReq(0L, TimeUtils.getNowTime("yyyyMMdd"), 0, 0, GlobalDataCollection.instance?.loginRsp?.userID ?: 0, GlobalDataCollection.instance?.accountId ?: 0, 0,
            ui.listednumberEdittext.text.toString().toLong(), listedData.deliveryGoodsID?.toInt() ?: 0, 2,
            0.0, ui.getWRTradeGoods(listedData), 1.0, ui.basisInputEdittext.text.toString().toDouble(), 4, 0.0,
            0, 1, 1, 0, null,
            null, null, 0, 1, null, listedData.deliveryMonth ?: "", 0, ui.startInputNumber.text.toString().toLong(), listedData.wrFtWrstandard?.wrstandardid?.toInt()
                ?: 0, 0, 0, 0.0, 0, listedData.factoryItems?.toMutableList(), resultCallBack = {

            ui.viewModel.removeSubscriptQuote(tag)
            ui.viewModel.controlDialogDisappear.postValue(true)
        })
    }
}
