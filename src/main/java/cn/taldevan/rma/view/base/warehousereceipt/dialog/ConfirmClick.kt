/*
 * Handles the confirm tap for a one-price sell listing. It checks the selected spot receipt
 * detail, then the price, the quantity and the start quantity, in that order. At the first missing
 * or zero value it shows a toast and returns. It then sends a listing order through the UI's view
 * model. Both request calls take the same arguments except one, which depends on ui.type. Each
 * call's completion block posts true to controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1

import com.blankj.utilcode.util.ToastUtils

internal class ConfirmClick(private val ui : OneSellListedUI, private val data : ListedData): (View)->Unit {
    override fun invoke(p1: View) {
        // 选择现货仓单
        val selectSpot = ui.selectSpotDetailsData.value
        // A null selection also fails this check, because the null-safe chain yields null.
        if (selectSpot?.deliverygoodsid.isNullOrEmpty()){
            ToastUtils.showLong("请选择现货仓单明细")
            return
        }
        // 挂牌价格
        val price = ui.onePriceInputEdittext.text.toString()
        if (price.isEmpty()){
            ToastUtils.showLong("请输入挂牌价格")
            return
        }

        // Parsing as Double catches zero in any form, for example "0" or "0.00".
        if (ui.onePriceInputEdittext.text.toString().toDouble() == 0.0){
            ToastUtils.showLong("挂牌价格不能为零")
            return
        }
        // 挂牌数量
        val number = ui.oneNumberInputEdittext.text.toString()
        if (number.isEmpty()){
            ToastUtils.showLong("请输入挂牌数量")
            return
        }

        // Same zero check as for the price, for example "0.0" is refused.
        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0){
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }
        // 起摘数量
        val startNumber = ui.startInputNumber.text.toString()
        if (startNumber.isEmpty()){
            ToastUtils.showLong("请输入起摘数量")
            return
        }

        // 选择现货仓单
        val selectSpotID = ui.selectSpotDetailsData.value
        // A type of "1" passes 1 in the argument just before the start quantity. Any other type
        // passes 0 there.
        if (ui.type == "1"){
            // A missing bill ID, sub number, user ID or account ID falls back to 0.
            ui.viewModel.requeryWRListingOrderReq(
                selectSpotID?.ladingbillid?.toLong() ?: 0L,
                TimeUtils.getNowTime("yyyyMMdd"),
                selectSpotID?.subnum?.toLong() ?: 0L , 0L,
                GlobalDataCollection.instance?.loginRsp?.userID ?: 0,
                ui.selectAccountData.value?.accountid ?: 0L, 0,
                ui.oneNumberInputEdittext.text.toString().toLong(), data.deliveryGoodsID?.toInt() ?: 0, 1,
                ui.onePriceInputEdittext.text.toString().toDouble(), WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                0.0, 0.0,4 , 0.0, 0L, 1, 1, 0, null, null,
                null, 0L, 1, null,
                null, 1,
                ui.startInputNumber.text.toString().toLong(),
                data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0, 0, 0, 0.0,  0, data.factoryItems
            ) {
                // postValue is used so the flag can be set from a thread other than the main one.
                ui.viewModel.controlDialogDisappear.postValue(true)
            }
        }else{
            ui.viewModel.requeryWRListingOrderReq(
                selectSpotID?.ladingbillid?.toLong() ?: 0L,
                TimeUtils.getNowTime("yyyyMMdd"),
                selectSpotID?.subnum?.toLong() ?: 0L , 0L,
                GlobalDataCollection.instance?.loginRsp?.userID ?: 0,
                ui.selectAccountData.value?.accountid ?: 0L, 0,
                ui.oneNumberInputEdittext.text.toString().toLong(), data.deliveryGoodsID?.toInt() ?: 0, 1,
                ui.onePriceInputEdittext.text.toString().toDouble(), WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                0.0, 0.0,4 , 0.0, 0L, 1, 1, 0, null, null,
                null, 0L, 1, null,
                null, 0,
                ui.startInputNumber.text.toString().toLong(),
                data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0, 0, 0, 0.0,  0, data.factoryItems
            ) {
                ui.viewModel.controlDialogDisappear.postValue(true)
            }
        }
    }
}
