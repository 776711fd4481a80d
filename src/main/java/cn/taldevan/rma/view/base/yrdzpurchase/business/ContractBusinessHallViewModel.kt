/*
 * Holds the state of a contract trading hall screen as LiveData: the buy and sell order lists for
 * one goods item, the active account, the day's quote and a loading-dialog status. Query methods
 * ask managers on MyApplication for data and post results from their callbacks with postValue, so
 * callers need not be on the main thread. The item-click methods rebuild the current list so that
 * only orders with the clicked orderid can end up marked. queryQuoteDay also opens a live quote
 * subscription under a tag, which removeSubscriptQuote later cancels with the same tag.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class ContractBusinessHallViewModel : BaseViewModel() {
    val goodsInfo = MutableLiveData<GoodsInfo>()

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val businessSellHallDataList=MutableLiveData<MutableList<WrTradeOrderDetailData>>()//卖

    val businessBuyHallDataList=MutableLiveData<MutableList<WrTradeOrderDetailData>>()//买

    val usedAccountData=MutableLiveData<AccountData>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    val selectData=MutableLiveData<OrderQuoteDetailData>()
    val showPriceDialog = MutableLiveData(false)


    fun queryBuyDataList(goodsid:String){
        val params= mutableMapOf<String,String>()
        params["goodsid"]=goodsid
        // buyorsell is "0" here and "1" in querySellDataList; both lists come from the same
        // manager call.
        params["buyorsell"]="0"
        MyApplication.getInstance()?.contractGoodsManager?.queryWrTradeOrderDetail(params){success, list, interactiveException ->
            if (success){
                  // On failure nothing is posted, so the list keeps its previous value; a null
                  // list from a successful call is posted as null.
                  businessBuyHallDataList.postValue(list?.toMutableList())
            }
        }

    }

    fun querySellDataList(goodsid:String){
        val params= mutableMapOf<String,String>()
        params["goodsid"]=goodsid
        params["buyorsell"]="1"
        MyApplication.getInstance()?.contractGoodsManager?.queryWrTradeOrderDetail(params){success, list, interactiveException ->
            if (success){
                businessSellHallDataList.postValue(list?.toMutableList())
            }
        }

    }

    fun getTaAccounts(){
        val params= mutableMapOf<String,String>()
        // If the global instance or loginRsp is null, toString() sends the string "null" and the
        // request still goes out.
        params["loginID"]=GlobalDataCollection.getInstance()?.loginRsp?.loginID.toString()
        MyApplication.getInstance()?.initializeManager?.getTaAccounts(params){success, list, interactiveException ->
            if (success){
                // The list must be stored globally before resetAccountData runs, because that
                // method returns early when the global list is null or empty.
                GlobalDataCollection.getInstance()?.accountDataList=list
                resetAccountData()
            }
        }
    }

    fun resetAccountData() {
        var accountData: AccountData? = null
        if (GlobalDataCollection.getInstance()?.accountDataList.isNullOrEmpty()) {
            return
        } else {
            accountData = GlobalDataCollection.getInstance()?.accountData
            // The shared global account object is cleared and refilled in place, and that same
            // instance is posted, so every holder of it sees the change.
            accountData?.clearData()
            accountData?.setNormalData()

            usedAccountData.postValue(accountData)
        }
    }

    //选中某个账户
    fun resetAccountDataBySelect(data: AccountData) {
        // The caller's object is mutated in place rather than copied.
        val accountData = data
        accountData.clearData()
        accountData.setNormalData()
        usedAccountData.postValue(accountData)
    }

    fun setOnBuyItemClick(orderid:String) {
        // value may not yet reflect a pending postValue, so a click right after a query can act on
        // the previous list.
        val list=businessBuyHallDataList.value
        val newList:MutableList<WrTradeOrderDetailData> =ArrayList()
        list?.forEach{
            if (orderid==it.orderid){
                // Example: order A with isClick 0 becomes 1; clicking A again sets it back to 0;
                // every other order is set to 0 either way.
                if (it.isClick==0){
                   newList.add(it.copy(isClick=1))
                }else{
                    newList.add(it.copy(isClick=0))
                }
            }else{
                newList.add(it.copy(isClick=0))
            }
        }
        // copy() gives new item objects, so observers receive a fresh list rather than the same
        // items changed in place.
        businessBuyHallDataList.postValue(newList)
    }

    fun setOnSellItemClick(orderid:String) {
        val list=businessSellHallDataList.value
        val newList:MutableList<WrTradeOrderDetailData> =ArrayList()
        list?.forEach{
            if (orderid==it.orderid){
                if (it.isClick==0){
                    newList.add(it.copy(isClick=1))
                }else{
                    newList.add(it.copy(isClick=0))
                }
            }else{
                newList.add(it.copy(isClick=0))
            }
        }
        businessSellHallDataList.postValue(newList)
    }

    //获取当日行情
    fun queryQuoteDay(tag:String,goodsCodes: String,isShowLoading:Boolean) {
        if (isShowLoading)
            // The loading dialog is driven only when the caller asks for it, and the success and
            // failure states below follow the same flag.
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val params = mutableMapOf<String, String>()
        params["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(params){ success, list, it ->
            if (success){
                if (list!=null && list.isNotEmpty()){
                    // Only the first quote of the result is kept.
                    quoteDayData.postValue(list[0])
                }
                if (isShowLoading){
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                }
            }else{
                if (isShowLoading){
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
                }
            }
        }
        // The subscription starts straight away and does not wait for, or depend on, the day quote
        // query succeeding.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    //订阅实时行情
     fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        // Launched in GlobalScope, so it is not cancelled when this ViewModel is cleared; the
        // callback only logs the result.
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag, goodsCodes){success, ex ->
                LogUtils.eTag("dingyuehangqing",success.toString()+"----"+goodsCodes)
            }
        }
    }

   //取消订阅实时行情
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            // The tag must match the one given to addSubscriptQuote for that subscription to be
            // removed.
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }
}
