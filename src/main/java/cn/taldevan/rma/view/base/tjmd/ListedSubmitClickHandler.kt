package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ToastUtils

class ListedSubmitClickHandler(val ui: TjmdFloatSellListedUI, val data: ListedData, val tag: String) : (View) -> Unit {
    override operator fun invoke(it: View) {
        // A missing or empty account ID on the dialog's position data stops the listing before any
        // input is read.
        if (ui.viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
            ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
            return
        }
        // Each field is checked for empty text before it is parsed below.
        if (ui.listednumberEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }

        if (ui.listednumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }

        if (ui.basisInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入基差")
            return
        }

        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        // With no minivalue on the warehouse standard the floor is 0.
        if (ui.startInputNumber.text.toString().toLong() < (data.wrFtWrstandard?.minivalue?.toLong()
                ?: 0)
        ) {
            ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
            return
        }

        //规格数据
        val factoryItems = data.factoryItems
        // Quantities go as Long and the basis as holdingPrice; ListedSubmitCallback runs with the
        // result.
        ui.viewModel.requeryWRListingOrderReq(
            contractID = 0,
            orderDate = TimeUtils.getNowTime("yyyyMMdd"),
            validTime = 0,
            tradeAccID = 0,
            tradeUserID = GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
            clientUserID = GlobalDataCollection.getInstance()?.accountId ?: 0,
            numberType = 0,
            amount = ui.listednumberEdittext.text.toString().toLong(),
            goodsType = (data.deliveryGoodsID?.toString()?.toInt()) ?: 0,
            tradeContractType = 2,
            holdingGoodsID = ui.getWRTradeGoods(data),
            holdingAmount = 1.0,
            holdingPrice = ui.basisInputEdittext.text.toString().toDouble(),
            orderProperty = 4,
            hedgeTime = 0.0,
            expiryTime = 0,
            bidWay = 1,
            tradeWay = 1,
            exWarehouseWayID = 0,
            XP_GoodsNum = 0,
            priceDisplayMode = 1,
            mouthsString = data.deliveryMonth ?: "",
            contractPrice = 0,
            partialAmount = ui.startInputNumber.text.toString().toLong(),
            wrStandardID = data.wrFtWrstandard?.wrstandardid?.toString()?.toInt() ?: 0,
            goodsITems = factoryItems,
            control = ListedSubmitCallback(this)
        )
    }

}
