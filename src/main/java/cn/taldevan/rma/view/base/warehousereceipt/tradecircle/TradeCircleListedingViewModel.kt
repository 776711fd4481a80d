/*
 * A view model for the trade-circle warehouse-receipt listing screen. Each query method builds a
 * string condition map from its arguments and from global session data (user ID, account ID, the
 * market for trade mode 16). It passes the map to a manager on the application instance, whose
 * callback posts the first row or the whole list into a MutableLiveData field the UI observes.
 * Helper methods turn the selection flags in factory-item lists into a warehouse ID, a
 * comma-joined value string, or name/value rows for display. The listing request shows a loading
 * state, sends the order on a coroutine, then reports the outcome through loadingDialogStatus, a
 * caller callback and an EventBus event.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.MarketRunData
import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.global.data.lstitem
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import cn.taldevan.rma.view.eventbus.MessageEvent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

import org.greenrobot.eventbus.EventBus

class TradeCircleListedingViewModel : BaseViewModel() {
    /**
     * Carries the in-flight, success or failure state of requeryWRListingOrderReq only; the query
     * methods never touch it.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val wrGoodsInfoData = MutableLiveData<WrGoodsInfoData>()
    val usedAccountData = MutableLiveData<AccountData>()
    val detailsWarehouseContentDataList =
        MutableLiveData<MutableList<HoldLBData>>()//根据弹窗选择的品种和商品去查询该仓单的详细内容列表
    /**
     * Holds only the first row returned by queryorderSummaryWrPosition.
     */
    val summaryWrPositionDataByDialog = MutableLiveData<HnstWrPositionData>()
    val marketRunData = MutableLiveData<MarketRunData>()

    fun queryMarketRun() {
        val condition = mutableMapOf<String, String>()
        // If the global instance is missing, the safe call yields null and Kotlin's null toString
        // sends the text "null" as the market ID.
        condition["marketID"] = GlobalDataCollection.getInstance()?.getMaketidByTrademode(16).toString()
        MyApplication.getInstance()?.customerManage?.queryMarketRun(
            condition
        ) { success, mutableList, exception ->
            if (success && (mutableList?.size ?: 0) > 0) {
                // Only the first row is kept; a failed or empty result posts nothing, so observers
                // keep the previous value, and the exception is ignored.
                marketRunData.postValue(mutableList?.get(0))
            }
        }
    }

    fun queryorderSummaryWrPosition(
        deliverygoodsid: String = "",
        wrstandardid: String = "",
        dgitemname: String = ""
    ) {
        val condition = mutableMapOf<String, String>()
        // A missing instance or login response turns into the text "null" here, as with the market
        // ID above.
        condition["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        condition["querytype"] = "2"
        condition["haswr"] = "0"
        // Unlike querydetailsWarehouseWrPosition, empty filters are still sent here, as keys with
        // empty-string values.
        condition["deliverygoodsid"] = deliverygoodsid
        condition["wrstandardid"] = wrstandardid
        condition["dgitemname"] = dgitemname
        MyApplication.getInstance()?.warehouseManager?.queryWrPosition(
            condition
        ) { success, mutableList, exception ->
            if (success) {
                if (mutableList != null && mutableList.isNotEmpty()) {
                    // A failed or empty result leaves summaryWrPositionDataByDialog unchanged.
                    summaryWrPositionDataByDialog.postValue(mutableList[0])
                }
            }
        }
    }

    /**
     * type 为 1 时返回选中的仓库id，否则返回其他要素中选中项的值（以逗号拼接）
     */
    fun getSelectWarehouseOrFactoryid(
        type: String,
        list: MutableList<FtDeliveryGoodsDataListData>
    ): String {
        // Both results are collected in one pass, but only the one for the given type is returned.
        // For type "1", if several warehouses are flagged, the last one wins. For other types,
        // each selected value is appended after a comma, so values A then B give "" → ",A" →
        // ",A,B", including the leading comma. With nothing selected, either branch returns "".
        var selectedWarehouseId = ""//选中仓库id
        var factoryIdsBuilder = ""
        list.forEach { item ->//遍历所有项目分类
            if (type == "1") {
                //找到仓库部分(dgfactoryitemtypeid=1)
                if (item.dgfactoryitemtypeid == "1") {
                    item.itemlst?.forEach { subItem ->//遍历该类别下的具体仓库
                        if (subItem.isSelect == 1) {
                            // A selected item with a null warehouseid resets the result to "",
                            // even after an earlier match.
                            selectedWarehouseId = subItem.warehouseid ?: ""
                        }
                    }
                }
            } else {
                //找到其他要素部分(dgfactoryitemtypeid!=1)
                if (item.dgfactoryitemtypeid != "1") {
                    item.itemlst?.forEach { subItem ->
                        if (subItem.isSelect == 1) {
                            // A null dgfactoryitemvalue is interpolated as the text "null".
                            factoryIdsBuilder = "$factoryIdsBuilder,${subItem.dgfactoryitemvalue}"
                        }
                    }
                }
            }
        }

        if (type == "1") {
            return selectedWarehouseId
        } else {
            return factoryIdsBuilder
        }

    }

    /**
     * 根据弹窗选择的品种和商品去查询该仓单的详细内容列表
     */
    fun querydetailsWarehouseWrPosition(
        wrfactortypeid: String = "",
        deliverygoodsid: String = "",
        wrstandardid: String = "",
        warehouseid: String = "",
        dgitemname: String = ""
    ) {
        val condition = mutableMapOf<String, String>()
        // A null global instance again sends "null" as the account ID.
        condition["accountid"] = GlobalDataCollection.getInstance()?.accountId.toString()
        // Empty filters are left out of the map entirely, so the query is not narrowed by them.
        if (wrfactortypeid.isNotEmpty()) {
            condition["wrfactortypeid"] = wrfactortypeid
        }
        if (deliverygoodsid.isNotEmpty()) {
            condition["deliverygoodsid"] = deliverygoodsid
        }
        if (wrstandardid.isNotEmpty()) {
            condition["wrstandardid"] = wrstandardid
        }
        if (warehouseid.isNotEmpty()) {
            condition["warehouseid"] = warehouseid
        }
        if (dgitemname.isNotEmpty()) {
            condition["dgitemname"] = dgitemname
        }
        MyApplication.getInstance()?.warehouseManager?.queryHoldLB(
            condition
        ) { success, mutableList, exception ->
            if (success) {
                // A successful but null list posts null, so observers must handle an empty state;
                // on failure nothing is posted.
                detailsWarehouseContentDataList.postValue(mutableList?.toMutableList())
            }
        }
    }

    fun getWrGoodsInfo(data : ListedData) {
        // Rows are built in a fixed order: variety, then goods, then one row per factory item
        // type, and unit last.
        val lstitemList = mutableListOf<lstitem>()
        val lstitem1 = lstitem(name = "品种", value =data.deliveryGoodsName )
        lstitemList.add(lstitem1)
        val lstitem2 = lstitem(name = "商品", value = data.wrFtWrstandard?.wrstandardname)
        lstitemList.add(lstitem2)
        data.wrStandardFactoryItemDataList?.forEach {
            // If no item in the type is selected, the value stays at the lstitem default; if
            // several are selected, the last one wins.
            val itemTypeLstitem = lstitem()
            itemTypeLstitem.name = it.itemtypename
            it.itemlst?.forEach { factoryItemsData->
                if(factoryItemsData.isSelect == 1){
                    itemTypeLstitem.value = factoryItemsData.dgfactoryitemvalue
                }
            }
            lstitemList.add(itemTypeLstitem)
        }
        val lstitem3 = lstitem(name = "单位", value = data.wrFtWrstandard?.enumdicname)
        lstitemList.add(lstitem3)
        // queryWrGoodsInfo posts into the same LiveData, so observers see whichever source posted
        // last.
        wrGoodsInfoData.postValue(
            WrGoodsInfoData(
                lstitem = lstitemList
            )
        )
    }
    /**
     * 查询仓单商品信息
     */
    fun queryWrGoodsInfo(wrfactortypeid: String, haswr: String) {
        val condition = mutableMapOf<String, String>()
        // Any haswr other than "1", including "", is sent as "0".
        if (haswr == "1") {
            condition["haswr"] = "1"
        } else {
            condition["haswr"] = "0"
        }
        condition["wrfactortypeid"] = wrfactortypeid
        MyApplication.getInstance()?.warehouseManager?.queryWrGoodsInfo(
            condition
        ) { success, mutableList, exception ->
            if (success && (mutableList?.size ?: 0) > 0) {
                // Only the first row is posted; a failed or empty result changes nothing.
                wrGoodsInfoData.postValue(mutableList?.get(0))
            }
        }
    }

    fun resetAccountData(){
        var accountData:AccountData?
        if (!GlobalDataCollection.getInstance()?.accountDataList.isNullOrEmpty()) {
            accountData = GlobalDataCollection.getInstance()?.accountData
            accountData?.clearData()
            accountData?.setNormalData()
            usedAccountData.postValue(accountData)
        }
    }

    fun resetAccountDataBySelect(data:AccountData){
        // Runs the same clear-then-set steps as resetAccountData, but on the caller's object,
        // which is changed in place.
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }

    /**
     * 上架仓单
     */
    fun requeryWRListingOrderReq(
        ValidTime: String = "",
        LadingBillId: Long = 0,
        TradeDate: String = "",
        SubNum: Long = 0,
        WRFactorTypeId: Long = 0,
        UserID: Int = 0,
        AccountID: Long = 0,
        IsSpecified: Int = 0,
        OrderQty: Long = 0,
        DeliveryGoodsID: Int = 0,
        WRPriceType: Int = 0,
        FixedPrice: Double = 0.0,
        WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo,
        PriceFactor: Double = 0.0,
        PriceMove: Double = 0.0,
        TimevalidType: Int = 0,
        FirstRatio: Double = 0.0,
        PerformanceTemplateID: Long = 0,
        BuyOrSell: Int = 0,
        PriceDisplayMode: Int = 0,
        CanBargain: Int = 0,
        Attachment1: String? = "",
        Attachment2: String? = "",
        Remark: String? = "",
        ApplyID: Long = 0,
        CanPart: Int = 0,
        MatchAccIDsString: List<String>? = arrayListOf(),
        DeliveryMonth: String = "",
        HasWr: Int = 0,
        DelistMinQty: Long = 0,
        WRStandardID: Int = 0,
        MarginFlag: Int = 0,
        MarginAlgorithm: Int = 0,
        MarginValue: Double = 0.0,
        AllFriendsFlag: Int = 0,
        FactoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
        isSuccess: (successed: Boolean) -> Unit
    ) {
        // LiveData's setValue must run on the main thread, so this line must be called from there.
        // The later updates use postValue because they come from the background callback.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, and it is not tied
        // to this view model's lifecycle.
        GlobalScope.launch {
            // Arguments are passed after a leading literal 0 in the manager's order, which differs
            // from this method's: WRStandardID comes before DelistMinQty, and FactoryItems comes
            // before the margin fields. Null attachments and remark become "", and a null match
            // list becomes empty.
            MyApplication.getInstance()?.warehouseManager?.HdWROrderReq(
                0,
                ValidTime,
                LadingBillId,
                TradeDate,
                SubNum,
                WRFactorTypeId,
                UserID,
                AccountID,
                IsSpecified,
                OrderQty,
                DeliveryGoodsID,
                WRPriceType,
                FixedPrice,
                WRTradeGoods,
                PriceFactor,
                PriceMove,
                TimevalidType,
                FirstRatio,
                PerformanceTemplateID,
                BuyOrSell,
                PriceDisplayMode,
                CanBargain,
                Attachment1 ?: "",
                Attachment2 ?: "",
                Remark ?: "",
                ApplyID,
                CanPart,
                MatchAccIDsString.orEmpty(),
                DeliveryMonth,
                HasWr,
                WRStandardID,
                DelistMinQty,
                FactoryItems,
                MarginFlag,
                MarginAlgorithm,
                MarginValue,
                AllFriendsFlag
            ) { success, error ->
                if (success) {
                    // On success, the loading state is updated, then the caller's callback runs on
                    // the callback thread, and then "refresh_circle_list" is broadcast for other
                    // subscribers.
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                    EventBus.getDefault().post(MessageEvent("refresh_circle_list"))
                } else {
                    // On failure, isSuccess is never invoked and no refresh event is sent; the
                    // error message, or a fixed fallback text, goes to the loading dialog.
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(error?.message ?: "请求失败")
                        )
                    )
                }
            }
        }
    }

}
