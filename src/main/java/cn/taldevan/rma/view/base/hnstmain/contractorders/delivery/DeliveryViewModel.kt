/*
 * Holds the state a delivery screen observes as LiveData: goods info read from the local database,
 * a related-goods entry taken from global data, a list of deliverable holdings with a
 * single-selection flag, and a day quote. Manager callbacks publish their results with postValue,
 * so updates can come from background threads. getDeliveryList fills the list and toggles its
 * first row, and setOnItemOnClick handles later taps. Both rebuild the list from copies and mirror
 * the selected row into deliveryData. queryQuoteDay also subscribes the code under a tag, which
 * removeSubscriptQuote later releases.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.DeliveryRelationData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrDeliveryAvalidHoldLBData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.DeliveryMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class DeliveryViewModel : BaseViewModel() {

    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData() //loading toast数据
    val deliveryDataList: MutableLiveData<List<WrDeliveryAvalidHoldLBData>> = MutableLiveData() //交收记录
    val deliveryQty: MutableLiveData<Double> = MutableLiveData()//交收输入量
    val deliveryData: MutableLiveData<WrDeliveryAvalidHoldLBData> = MutableLiveData()//被选中交收记录
    val deliveryRelationLiveData: MutableLiveData<DeliveryRelationData> = MutableLiveData() //关联品种关系
    val enumdicnameLiveData: MutableLiveData<String> = MutableLiveData()
    val goodsInfo: MutableLiveData<GoodsInfo> = MutableLiveData()
    val quoteDayData: MutableLiveData<QuoteDayData> = MutableLiveData() // 行情


    fun setGoodsInfo(goodsid: String) {
        // A non-numeric goodsid makes toInt throw. The DAO query runs on the caller's thread, and
        // the result reaches observers later through postValue.
        goodsInfo.postValue(DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsid.toInt()))
    }

    //查找关联品种数据
    fun setDeliveryRelationData(goodsid:String){
        var relationData=GlobalDataCollection.getInstance()?.deliveryRelationDataArrayList?.firstOrNull { goodsid==it.goodsid }
        // When the collection is missing or no entry matches, relationData is null, so this branch
        // posts an empty DeliveryRelationData. An entry with an empty goodsid also lands here. The
        // !! below is therefore reached only with a non-null entry.
        if (relationData?.goodsid.isNullOrEmpty()) {
            deliveryRelationLiveData.postValue(DeliveryRelationData())
        }else{
            deliveryRelationLiveData.postValue(relationData!!)
        }
    }


    /**
     *@param  goodsid  查询交收列表品种id
     *@description 查询可交收列表
     */
    fun getDeliveryList(goodsid: String) {
        val param: MutableMap<String, String> = mutableMapOf()
        // A missing global collection or accountId sends accountid as an empty string.
        param["accountid"] = GlobalDataCollection.getInstance()?.accountId?.toString() ?: ""
        param["goodsid"] = goodsid

        MyApplication.getInstance()?.deliveryManager?.queryWrDeliveryAvalidHoldLB(param) { result, data, error ->
            if (result) {
                // Only success reaches this point, and a failure posts nothing. A null result
                // becomes an empty list, which posts an empty list and leaves deliveryData
                // unchanged. Index 0 toggles the first row, so a fresh row with isClick 0 starts
                // out selected.
                firstSetDeliveryList(data ?: arrayListOf(), 0)
            }
        }

    }

    //第一次交收记录数据初始化
    fun firstSetDeliveryList(list: List<WrDeliveryAvalidHoldLBData>, dataIndex: Int) {
        val dataList: ArrayList<WrDeliveryAvalidHoldLBData> = arrayListOf()
        list.forEach {
            // indexOf returns the first position of an equal element. A row equal to an earlier
            // one is therefore matched at that earlier position.
            if (dataIndex == list.indexOf(it)) {   //状态切换
                // A row with isClick 0 becomes 1 and is published as the selection. Any other
                // value turns it back to 0 and publishes an empty record, so tapping the selected
                // row again clears the selection. Every other row is reset to 0.
                when (it.isClick) {
                    0 -> {
                        dataList.add(it.copy(isClick = 1))
                        deliveryData.postValue(it.copy(isClick = 1))
                    }
                    else -> {
                        dataList.add(it.copy(isClick = 0))
                        deliveryData.postValue(WrDeliveryAvalidHoldLBData()) //没有选中则清空数据
                    }
                }
            } else {
                dataList.add(it.copy(isClick = 0))
            }
        }
        deliveryDataList.postValue(dataList)
    }

    fun setOnItemOnClick(dataIndex: Int) {
        val dataList: ArrayList<WrDeliveryAvalidHoldLBData> = arrayListOf()
        // Reads the last value already dispatched, so a postValue still pending is not seen. A
        // null value skips the loop and posts an empty list.
        deliveryDataList.value?.forEach {
            if (deliveryDataList.value?.indexOf(it) == dataIndex) {   //状态切换
                when (it.isClick) {
                    0 -> {
                        dataList.add(it.copy(isClick = 1))
                        deliveryData.postValue(it.copy(isClick = 1))
                    }
                    else -> {
                        dataList.add(it.copy(isClick = 0))
                        deliveryData.postValue(WrDeliveryAvalidHoldLBData()) //没有选中则清空数据
                    }
                }
            } else {
                dataList.add(it.copy(isClick = 0))
            }
        }
        deliveryDataList.postValue(dataList)
    }

    /**
     *@param  goodsCodes    查询品种码
     *@description 请求所有行情
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val param: MutableMap<String, String> = mutableMapOf()
        param["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(param) { result, data, error ->
            if (result) {
                // Only the first quote is published. An empty or null result leaves quoteDayData
                // unchanged but still reports success.
                if (!data.isNullOrEmpty()) quoteDayData.postValue(data!![0])
                if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
            } else {
                if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
            }
        }
        // Runs right after the query is issued, without waiting for its result or checking whether
        // it succeeded. The whole goodsCodes string becomes a single set element.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     *@param  goodsCodes    查询品种码
     *@description 添加订阅所有行情
     */
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        // GlobalScope is not cancelled when this ViewModel is cleared. The callback only logs and
        // ignores isSuccess and error.
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag, goodsCodes) { isSuccess, error ->
                LogUtils.eTag("订阅行情",goodsCodes)
            }
        }
    }

    /**
     *@param  tag    订阅标识
     *@description 取消订阅行情
     */
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            // Only the tag is passed, so it must match the tag given to addSubscriptQuote.
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }

    /**
     *@description 合约订单请求
     */
    fun deliveryOrderReq( goodsID: Int = 0,
                          marketid: Int = 0,
                          AccountID: Long = 0,
                          XGoodsID: Int = 0,
                          PGoodsID: Int = 0,
                          P2GoodsID: Int = 0,
                          DeliveryGoodsID: Int = 0,
                          XQty: Long = 0,
                          PQty: Long = 0,
                          P2Qty: Long = 0,
                          DeliveryQty: Long = 0,
                          OperateType: Int,
                          OrderSrc: Int = 0,
                          TakeMode: Int = 0,
                          DeliveryOrderDetail: DeliveryMI1.DeliveryOrderDetail,
                          ReceiverAddress: String = "", isSuccess: (isSuccess: Boolean) -> Unit) {
        // setValue must run on the main thread, unlike the postValue calls in the callback, so
        // this method has to be called from the main thread.
        loadingDialogStatus.setValue(TaskUiModel.inFlight())
        GlobalScope.launch {
            MyApplication.getInstance()?.deliveryManager?.deliveryOrderReq(goodsID,
                marketid,
                AccountID,
                XGoodsID,
                PGoodsID,
                P2GoodsID,
                DeliveryGoodsID,
                XQty,
                PQty,
                P2Qty,
                DeliveryQty,
                OperateType,
                OrderSrc,
                TakeMode,
                DeliveryOrderDetail,
                ReceiverAddress) { result, error ->
                if (result) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The callback is invoked only with true. On failure it is not called, and
                    // callers see the failure only through loadingDialogStatus, with a fallback
                    // text when error or its message is null.
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message
                            ?: "请求失败")))
                }
            }
        }

    }


}
