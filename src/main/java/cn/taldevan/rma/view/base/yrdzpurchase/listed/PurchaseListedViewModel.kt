/*
 * A ViewModel for a listing and purchase order screen that fetches data through managers held by
 * MyApplication and publishes the results in LiveData fields for the view to observe.
 * getTaAccounts stores the account list in GlobalDataCollection and then calls resetAccountData,
 * which reads that list back, so the store must come first. The screen's loading state goes
 * through loadingDialogStatus. commit turns form strings into an OrderData and sends it from a
 * coroutine.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.listed

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class PurchaseListedViewModel : BaseViewModel() {

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val goodsInfo = MutableLiveData<GoodsInfo>()
    val usedAccountData = MutableLiveData<AccountData?>()
    val tradePositionData = MutableLiveData<ContractTradePositionData>()
    val maxSellListedingNumber = MutableLiveData<String>()
    val maxBuyListedingNumber = MutableLiveData<String>()
    val quoteDayData = MutableLiveData<QuoteDayData>()

    /**
     * Only the first quote is posted. A null or empty list leaves quoteDayData unchanged. Loading
     * states are posted only when isShowLoading is true.
     */
    fun queryQuoteDay(goodsCodes: String,isShowLoading:Boolean) {
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }
        val reqParams = mutableMapOf(
            "goodsCodes" to goodsCodes
        )
        MyApplication.instance?.futureManager?.queryQuoteDay(reqParams) { success, list, error ->
            if (success) {
                if (!list.isNullOrEmpty()) {
                    quoteDayData.postValue(list[0])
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
    fun getTaAccounts() {
        val reqParams = mutableMapOf(
            "loginID" to GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        )
        MyApplication.instance?.initializeManager?.getTaAccounts(reqParams) { success, list, error ->
            if (success) {
                // This must run before resetAccountData, which returns without posting anything
                // while the global list is null or empty.
                GlobalDataCollection.instance?.accountDataList = list
                resetAccountData()
            }
        }
    }

    /**
     * goodsId is not part of the request. All positions for the account come back and are filtered
     * on the device by setPositionDataByGoodsid.
     */
    fun queryContractTradePosition(accountid: String, goodsId: String) {
        val reqParams = mutableMapOf(
            "accountID" to accountid,
        )
        MyApplication.instance?.contractGoodsManager?.queryContractTradePosition(reqParams) { success, list, error ->
            if (success) {
                setPositionDataByGoodsid(list?.toMutableList() ?: mutableListOf(), goodsId)
            }
        }
    }

    fun setPositionDataByGoodsid(dataList: List<ContractTradePositionData>, goodsId: String) {
        val positionData = dataList.firstOrNull { it.goodsid == goodsId }
        // Covers two cases: no matching entry, or a match with an empty goodsid. Either way a new
        // default object is posted, so observers always get a non-null position.
        if (positionData?.goodsid.isNullOrEmpty()) {
            tradePositionData.postValue(ContractTradePositionData())
        } else {
            tradePositionData.postValue(positionData)
        }
    }

    fun resetAccountData() {
        val canUseList = GlobalDataCollection.instance?.accountDataList
        if (canUseList.isNullOrEmpty()){
            return
        }
        // The global accountData is cleared and refilled in place, so its new state is visible to
        // other readers. If it is null, null is posted.
        val data = GlobalDataCollection.instance?.accountData
        data?.clearData()
        data?.setNormalData()
        usedAccountData.postValue(data)
    }

    fun resetAccountDataBySelect(data: AccountData) {
        // Changes the caller's object in place before posting it.
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }

    fun commit(goodsInfo:GoodsInfo,isListed:Boolean=true,orderPrice:String,qty:String,type:String, accountId:Long,callback: (Boolean) -> Unit) {
        val reqData = OrderData()
        reqData.accountID = accountId
        // Any type other than "1" is treated as a sell. For example, type "3" gives buildType 2,
        // buyOrSell 1 and operateType 23.
        if (type == "1") {
            reqData.buildType = 1 //平仓类型 开仓
            reqData.buyOrSell = 0 //买卖方向 1:卖 0:买
        } else {
            reqData.buildType = 2 //平仓类型
            reqData.buyOrSell = 1 //买卖方向 1:卖 0:买
        }
        reqData.goodsID = goodsInfo.goodsid
        reqData.marketID = goodsInfo.marketid
        if (type == "3") {
            reqData.operateType = 23
        } else {
            reqData.operateType = 1
        }
        // Input that is not a number throws here, before the loading state is shown or a request
        // is built.
        reqData.orderPrice = orderPrice.toDouble()
        reqData.orderQty = qty.toLong()
        reqData.orderSrc = 1
        reqData.priceMode = 2
        reqData.timevalidType = 1
        reqData.validType = 1
        reqData.delistingType = 2
        // When isListed is false, triggerType is also set to 1.
        if (isListed) {
            reqData.listingSelectType = 1 //挂牌选项 0：不自动摘牌 1:自动摘牌
        } else {
            reqData.triggerType = 1
            reqData.listingSelectType = 2 //挂牌选项 0：不自动摘牌 1:自动摘牌
        }
        reqData.optionType = 1


        reqData.triggerOperator = 1
        // This uses value rather than postValue, so commit has to be called on the main thread.
        // The asynchronous callbacks post their results instead.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.contractGoodsManager?.orderReq(reqData) { success, error, rsp ->
                if (success) {
                    callback(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
