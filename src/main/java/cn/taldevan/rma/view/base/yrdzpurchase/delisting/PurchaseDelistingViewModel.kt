/*
 * Backs a delisting order screen: it loads the account's position for one goods, resets the
 * account data shown, and submits a delisting order. Query results reach the UI through LiveData
 * fields, while commit reports success through its callback and failure through
 * loadingDialogStatus. commit sets loadingDialogStatus with value, so it must be called on the
 * main thread.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.delisting

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class PurchaseDelistingViewModel: BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val goodsInfo = MutableLiveData<GoodsInfo>()
    val usedAccountData = MutableLiveData<AccountData>()
    val tradePositionData = MutableLiveData<ContractTradePositionData>()
    val maxDelistedingNumber = MutableLiveData<String>()
    fun queryContractTradePosition(accountid: String, goodsId: String) {
        val json = mutableMapOf<String, String>()
        json["accountID"] = accountid
        // The request filters only by account; setPositionDataByGoodsid narrows the result to
        // goodsId, and a failed request posts nothing.
        MyApplication.instance?.contractGoodsManager?.queryContractTradePosition(json) { success, response, throwable ->
            if (success) {
                setPositionDataByGoodsid(response ?: arrayListOf(), goodsId)
            }
        }
    }
    fun setPositionDataByGoodsid(dataList: List<ContractTradePositionData>, goodsId: String) {
        // If several records share the goods id, only the first is used.
        val data = dataList.firstOrNull { it.goodsid == goodsId }
        // No position for this goods: post an empty record
        if (data?.goodsid.isNullOrEmpty())
            tradePositionData.postValue(ContractTradePositionData())
        else
            tradePositionData.postValue(data)
    }

    fun resetAccountData() {
        val allAccountList = GlobalDataCollection.instance?.accountDataList
        var data: AccountData? = null
        // With no accounts, nothing is posted and usedAccountData keeps its old value.
        if (allAccountList != null && allAccountList.isNotEmpty()) {
            // The current global account is reset and posted, not an entry taken from the list.
            data = GlobalDataCollection.instance?.accountData
            data?.clearData()
            data?.setNormalData()
            usedAccountData.postValue(data)
        }
    }

    fun resetAccountDataBySelect(data: AccountData) {
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }

    fun commit(relatedID: String, goodsInfo: GoodsInfo, isListed: Boolean = true, orderPrice: String, qty: String, type: String, accountId: Long, callback: (isSucceed: Boolean) -> Unit) {
        val orderData = OrderData()
        orderData.apply {
            accountID = accountId
            // Type "1" gives buyOrSell 0 and buildType 1; any other type gives 1 and 2, so type
            // "3" is a sell with operateType 23.
            buyOrSell = if (type == "1") 0 else 1
            buildType = if (type == "1") 1 else 2
            goodsID = goodsInfo.goodsid
            marketID = goodsInfo.marketid
            operateType = if (type == "3") 23 else 1
            this.orderPrice = orderPrice.toDouble()
            orderQty = qty.toLong()
            orderSrc = 1
            priceMode = 2
            timevalidType = 1
            validType = 1
            delistingType = 2
            // On the listed path, relatedID is never parsed and triggerType keeps its OrderData
            // default.
            if (isListed) {
                listingSelectType = 1
            }else {
                triggerType = 1
                listingSelectType = 2
                this.relatedID = relatedID.toLong()
            }
            optionType = 1
            triggerOperator = 1
        }
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // On success this code leaves loadingDialogStatus in flight; clearing it is left to
            // the callback's receiver.
            MyApplication.instance?.contractGoodsManager?.orderReq(orderData) { success, response, rsp ->
                if (success) {
                    callback.invoke(true)
                } else {
                    // If the response has no message, the fixed fallback text is used.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(response?.message ?: "请求失败")))
                }
            }
        }
    }
}
