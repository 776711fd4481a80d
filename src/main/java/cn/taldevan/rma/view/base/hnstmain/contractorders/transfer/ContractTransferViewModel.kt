/*
 * Builds a contract transfer order from a goods record and user input and submits it through the
 * application's contract goods manager; it also queries daily quote data for goods codes. Both
 * flows report progress through loadingDialogStatus, beginning with an in-flight state, so the
 * screen can show or dismiss a loading dialog. The quote query keeps only the first returned
 * record in quoteDayData.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.transfer

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * 功能摘要：合约转让viewModel
 */
class ContractTransferViewModel : BaseViewModel() {

    /**
     * Shared by the quote query and order submission; observers see an in-flight model before any
     * success or failure model.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val goodsInfo = MutableLiveData<GoodsInfo>()

    /**
     * 每日行情数据（取查询结果的第一条）
     */
    val quoteDayData = MutableLiveData<QuoteDayData>()

    /**
     * 每日行情查询
     */
    fun queryQuoteDay(goodsCodes: String, isShowLoading: Boolean) {
        // When isShowLoading is false the query runs silently, posting neither in-flight nor
        // result states.
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }
        val options = mutableMapOf<String, String>()
        options["goodsCodes"] = goodsCodes
        // If MyApplication.instance or futureManager is null, nothing is queried and the callback
        // never runs.
        MyApplication.instance?.futureManager?.queryQuoteDay(options) { isOk, obj, err ->
            if (isOk) {
                // A null or empty list still counts as success, leaving quoteDayData at its
                // previous value.
                if (obj != null && obj.isNotEmpty()) {
                    quoteDayData.postValue(obj[0])
                }
                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                }
            } else {
                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
                }
            }
        }
    }

    fun commit(
        goodsInfo: GoodsInfo,
        isListed: Boolean = true,
        orderPrice: String,
        qty: String,
        type: String,
        accountId: Long,
        callback: (Boolean) -> Unit
    ) {
        val data = OrderData().apply {
            this.accountID = accountId
            // type 为 "1" 时 buildType 为 1、buyOrSell 为 0，其他为 2 和 1
            if (type == "1") {
                this.buildType = 1
                this.buyOrSell = 0
            } else {
                this.buildType = 2
                this.buyOrSell = 1
            }
            this.goodsID = goodsInfo.goodsid
            this.marketID = goodsInfo.marketid
            // type 为 "3" 时操作类型为 23，其他默认都是1
            if (type == "3") {
                this.operateType = 23
            } else {
                this.operateType = 1
            }
            // 报盘价
            this.orderPrice = orderPrice.toDouble()
            // 下单数量
            this.orderQty = qty.toLong()
            // 默认为1即可
            this.orderSrc = 1
            // 价格模式
            this.priceMode = 2
            // 时间有效性
            this.timevalidType = 1
            // 有效类型
            this.validType = 1
            // 摘牌类型
            this.delistingType = 2
            // 挂牌选择类型：isListed 时为1，否则设置触发类型并为2
            if (isListed) this.listingSelectType = 1 else {
                // triggerType is set only on the non-listed path; otherwise it keeps OrderData's
                // default.
                this.triggerType = 1
                this.listingSelectType = 2
            }
            // 期权类型
            this.optionType = 1
            // 触发操作符
            this.triggerOperator = 1
        }

        // Assigned with value rather than postValue, so commit must be called on the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        // Launched in GlobalScope, so the request is not cancelled when this ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.instance?.contractGoodsManager?.orderReq(data) { isOk, rspErr, rspInfo ->
                if (isOk) {
                    // Success reaches the caller through callback(true); failure never calls
                    // callback and is reported through loadingDialogStatus instead.
                    callback(true)
                } else {
                    // Uses the error's message when present, otherwise a generic failure text.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(rspErr?.message ?: "数据请求失败")))
                }
            }
        }
    }
}
