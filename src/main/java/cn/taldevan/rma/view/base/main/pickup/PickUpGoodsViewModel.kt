/*
 * Backs the pick-up goods screen: it loads pick areas, pickable goods and the user's pick-up
 * orders through the application's address manager and publishes each result in its own LiveData.
 * The read queries post only on success and leave the previous value in place on failure. Item
 * clicks rebuild the pick-up order list with new selection flags. The two write requests, operate
 * and apply, report progress through loadingDialogStatus and call their callback only when the
 * request succeeds.
 */
package cn.taldevan.rma.view.base.main.pickup

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsPickupData
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.global.data.PickGoodsData
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class PickUpGoodsViewModel : BaseViewModel() {
    /**
     * Used only by the two write requests: set to in-flight first, then replaced by a success or
     * failed state.
     */
    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData()
    /**
     * Filled by queryTradeGoodsPickup and replaced with a rebuilt copy by each item click.
     */
    val pickUpDataList:MutableLiveData<List<GoodsPickupData>> = MutableLiveData()
    val pickUpGoodsDataList:MutableLiveData<List<PickGoodsData>> = MutableLiveData()
    val pickAreaDataList :MutableLiveData<List<PickAreaData>> = MutableLiveData()
    val pickGoodsData:MutableLiveData<PickGoodsData> = MutableLiveData()

    val selectMailAddress :MutableLiveData<UserReceiveInfoData> = MutableLiveData()
    val selectStoreAddress :MutableLiveData<PickAreaData> = MutableLiveData()



    /** Toggles the clicked item and clears the selection of all other items. */
    fun setOnPickUpGoodsItemClick(takeorderid: String) {
        // If no orders are loaded yet, dataList is null and an empty list is posted.
        val dataList = pickUpDataList.value
        val showDataList = mutableListOf<GoodsPickupData>()
        dataList?.forEach {
            if (takeorderid == it.takeorderid) {
                if (it.isClick == 0) {
                    // Example: with A selected and B not, clicking B gives A=0 and B=1; clicking B
                    // again gives both 0. Items are copied, so the objects already held by
                    // observers are not changed.
                    showDataList.add(it.copy(isClick = 1))
                } else {
                    showDataList.add(it.copy(isClick = 0))
                }
            } else {
                showDataList.add(it.copy(isClick = 0))
            }
        }

        pickUpDataList.postValue(showDataList)
    }
    fun queryPickArea() {
        val requestMap : LinkedHashMap<String, String> = LinkedHashMap()

        // The logged-in user's id scopes which pick areas are returned.
        requestMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.addressManager?.queryPickArea(requestMap){
            isSuccess: Boolean, data: List<PickAreaData>?, error: Error? ->
            if(isSuccess){
                pickAreaDataList.postValue(data)
            }
        }
    }
    fun queryPickGoods(goodsid: String) {

        val requestMap : LinkedHashMap<String, String> = LinkedHashMap()
        requestMap["goodsid"] = goodsid
        // Every goods query is sent with status "1".
        requestMap["status"] = "1"
        MyApplication.instance?.addressManager?.queryPickGoods(requestMap){
            isSuccess: Boolean, data: List<PickGoodsData>?, error: Error? ->
            if(isSuccess){
                pickUpGoodsDataList.postValue(data)
            }
        }
    }
    fun queryTradeGoodsPickup() {
        val requestMap : LinkedHashMap<String, String> = LinkedHashMap()
        requestMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.addressManager?.queryTradeGoodsPickup(requestMap){
            isSuccess: Boolean, data: List<GoodsPickupData>?, error: Error? ->
            if(isSuccess){
                // The sort needs a mutable copy.
                val tradeGoodsPickupList = data?.toArrayList()
                // newest request first
                tradeGoodsPickupList?.sortWith(Comparator { t1, t2 ->
                    TimeUtils.string2Millis(t2.reqtime).compareTo(TimeUtils.string2Millis(t1.reqtime))
                })
                pickUpDataList.postValue(tradeGoodsPickupList)
            }
        }
    }

    fun queryGoodsPickupOperate(
        operatetype: Int,
        takeorderid: Long,
        isSuccess: (Boolean) -> Unit
    ){
        // Assigning value must happen on the main thread, so this method must be called from
        // there. The later updates use postValue because they run inside the coroutine.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // GlobalScope is not cancelled when this view model is cleared, so the request and its
        // callback can outlive the screen.
        GlobalScope.launch {
            MyApplication.instance?.addressManager?.queryGoodsPickupOperateReq(operatetype,takeorderid){
              success: Boolean, error: Error? ->
                if(success){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The callback is never invoked with false; a failure is reported only through
                    // loadingDialogStatus.
                    isSuccess.invoke(true)
                }else{
                    // A missing error or message is reported as "请求失败".
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }

    }

    /**
     * The store, receiver and region arguments default to 0 or an empty string when omitted and
     * are forwarded unchanged.
     */
    fun goodsPickupApplyReq(
        AccountID: Long,
        GoodsID: Int,
        Marketid: Int,
        PickupGoodsID: Int,
        PickupGoodsQty: Long,
        TakeMode: Int,
        StoreUserID: Int = 0,
        ReciverName: String = "",
        CountryID: Int = 0,
        CityID: Int = 0,
        DistrictID: Int = 0,
        Provinceid: Int = 0,
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.addressManager?.goodsPickupApplyReq(
                AccountID,
                GoodsID,
                Marketid,
                PickupGoodsID,
                PickupGoodsQty,
                TakeMode,
                StoreUserID,
                ReciverName,
                CountryID,
                CityID,
                DistrictID,
                Provinceid
            ) { success: Boolean, error: Error? ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // As in queryGoodsPickupOperate, the callback runs only on success.
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }


    }



}
