/*
 * Backs a warehouse-receipt delisting screen: it submits bargain offers and delivery orders, loads
 * receipt holdings, goods info, accounts and daily quotes, and exposes the results through
 * LiveData. Every request goes through a manager taken from the application instance, so no
 * request is sent when that instance or manager is null. The submit methods set
 * loadingDialogStatus to in-flight, then post success or failure from the manager callback. Query
 * results are posted into their LiveData, and a failed query leaves the previous value in place.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

import com.blankj.utilcode.util.LogUtils

class TradeCircleDelistedViewModel: BaseViewModel() {
    //请求时加载框的状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    //仓单持仓数据
    val detailsWarehouseContentDataList = MutableLiveData<MutableList<HoldLBData>>()
    val wrGoodsInfoData = MutableLiveData<WrGoodsInfoData>()
    //实际使用的用户
    val usedAccountData = MutableLiveData<AccountData>()

    //提交报价
    fun WrBargainApplyReq(wrTradeOrderId : Long = 0L, userId : String = "", accountId : String = "", buyOrSell : String = "",
                          applyQty : Long = 0, applyPrice : String = "", ladingBillId : Long = 0L, subNum : Long = 0,
                          isSuccess: (Boolean) -> Unit){
        // Uses value rather than postValue, so this method must be called on the main thread; the
        // callback uses postValue because it can run on any thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.getInstance()?.spotManager?.wrBargainApplyReq(wrTradeOrderId, userId, accountId, buyOrSell, applyQty, applyPrice, ladingBillId, subNum) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller's callback only ever receives true, and it is not called at all
                    // on failure.
                    isSuccess.invoke(true)
                } else {
                    // Falls back to the generic text when the error or its message is null.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    //预约交收
    fun HdWRDealOrderReq(relatedWrTradeOrderId : Long = 0L, wrTransferUserId : Int = 0, orderQty : Long = 0L, buyOrSell : Int = 0, applyId : Long = 0L,
                         ladingBillId : Long = 0L, subNum : Long = 0L, wrFactorTypeId : Long = 0L, deliveryMonth : String = "", hasWr : Int = 0,
                         isFinancing : Int = 0, productDetailId : Long = 0L, isSuccess: (Boolean) -> Unit){
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // Same flow as WrBargainApplyReq: the callback only fires on success, and a failure is
            // reported through loadingDialogStatus alone.
            MyApplication.getInstance()?.warehouseManager?.HdWRDealOrderReq(relatedWrTradeOrderId, wrTransferUserId, orderQty, buyOrSell, applyId,
                    ladingBillId, subNum, wrFactorTypeId, deliveryMonth, hasWr, isFinancing, productDetailId){ success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    //查询仓单持仓
    fun querydetailsWarehouseWrPosition(data: OrderQuoteMyqData){
        val map = mutableMapOf<String, String>()
        // The holdings are filtered by the global account id and by the quote row's factor type,
        // which is sent as an empty string when null.
        map["accountid"] = GlobalDataCollection.getInstance()?.accountId.toString()
        map["wrfactortypeid"] = data.wrfactortypeid?:""
        MyApplication.getInstance()?.warehouseManager?.queryHoldLB(map){ success, holdLBDataList, s ->
            if(success) detailsWarehouseContentDataList.postValue(holdLBDataList?.toMutableList())
        }
    }

    //查询WR商品信息
    fun queryWrGoodsInfo(data: OrderQuoteMyqData, haswr: String){
        val map = mutableMapOf<String, String>()
        map["haswr"] = haswr
        map["wrfactortypeid"] = data.wrfactortypeid?: ""
        map["tmplateid"] = data.performancetemplateid?: ""

        // Only the first returned record is kept, so an empty or null list posts null.
        MyApplication.getInstance()?.warehouseManager?.queryWrGoodsInfo(map){ success, Wrdata, s ->
            if(success) wrGoodsInfoData.postValue(Wrdata?.firstOrNull())
        }
    }

    //重置当前使用的账户
    fun resetAccountData(){
        val data = GlobalDataCollection.getInstance()?.accountDataList
        var usedAccoundData: AccountData? = null
        // With no accounts loaded, nothing is posted and usedAccountData keeps its old value.
        if(!data.isNullOrEmpty()){
            // Resets the global accountData object in place and posts that same object, not an
            // entry from the list; clearData runs before setNormalData.
            usedAccoundData = GlobalDataCollection.getInstance()?.accountData
            usedAccoundData?.clearData()
            usedAccoundData?.setNormalData()
            usedAccountData.postValue(usedAccoundData)
        }

    }

    fun resetAccountDataBySelect(data: AccountData){
        // Mutates the caller's object directly, so other holders of it see the reset too.
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }

    //查询用户资金账户
    fun getTaAccounts(){
        val map = mutableMapOf<String, String>()
        map["loginID"] = GlobalDataCollection.getInstance()?.loginRsp?.loginID.toString()
        MyApplication.getInstance()?.initializeManager?.getTaAccounts(map){ success, accountDataList, s ->
            if(success){
                // The list must be stored before resetAccountData runs, because that method
                // returns early when the list is empty.
                GlobalDataCollection.getInstance()?.accountDataList = accountDataList
                resetAccountData()
            }
        }
    }

    fun queryQuoteDay(tag : String, goodsCodes : String, isShowLoading : Boolean){
        // postValue lets this be called from any thread, unlike the submit methods.
        if(isShowLoading) loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val map = mutableMapOf<String, String>()
        map["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(map){ success, quoteDayDataList, errorInfo ->
            if(success){
                if (!quoteDayDataList.isNullOrEmpty()) {
                    // Only the first quote is published, and an empty result leaves the previous
                    // quote.
                    quoteDayData.postValue(quoteDayDataList[0])
                }
                if(isShowLoading) loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
            }else{
                if(isShowLoading) loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
            }
        }
        // Subscribes right away, whatever the query returns; the whole goodsCodes string becomes a
        // single set element.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * Declared after its first use in the code, but it is initialised in the constructor, before
     * any method can run.
     */
    val quoteDayData = MutableLiveData<QuoteDayData>()

    fun addSubscriptQuote(tag : String,goodsCodes : Set<String>){
        GlobalScope.launch {
            // The result is only logged, so a failed subscription goes unreported. The tag is the
            // key that removeSubscriptQuote uses later.
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag, goodsCodes){ ifSuccess: Boolean, errorInfo: Error?->
                LogUtils.eTag("订阅行情", goodsCodes)
            }
        }
    }

    fun removeSubscriptQuote(tag : String) {
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }
}
