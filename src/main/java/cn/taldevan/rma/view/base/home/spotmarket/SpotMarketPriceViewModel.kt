/*
 * Loads spot-market prices, their price history and delivery-goods reference data through the
 * application's spot and commodity managers, then publishes the results in LiveData fields that
 * the screen observes. Each query builds a string parameter map from the global login state and
 * passes it to a manager with a callback. On success the callback posts the result, often after
 * the remove helper has run on it; on failure it only shows a toast. The select-list getters read
 * the current LiveData values, so queryDeliveryGoods must finish before getDeliverySelectData, and
 * queryDeliveryGoodsDetails must finish before the standard and brand lists.
 */
package cn.taldevan.rma.view.base.home.spotmarket

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.Ermcp3GoodsbrandData
import cn.taldevan.rma.global.data.GoodsWrstandardData
import cn.taldevan.rma.global.data.SpotGoodsPriceData
import cn.taldevan.rma.global.data.database.EnumDicEntity
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class SpotMarketPriceViewModel : BaseViewModel() {


    /** 控制加载对话框的显示与否 */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Holds the price list newest-first, with each item's isClick flag marking the expanded row;
     * setOnItemClick replaces it wholesale with copied items.
     */
    val spotMarketPriceDataList = MutableLiveData<MutableList<SpotGoodsPriceData>?>()
    /**
     * History rows for one goods, standard and brand combination, kept in the order the server
     * returns them.
     */
    val spotMarketPriceLogDataList = MutableLiveData<MutableList<SpotGoodsPriceData>?>()
    val deliveryGoodsList = MutableLiveData<MutableList<DeliveryGoodsData>?>()

    /**
     * Only the first detail record is kept; its wdlst and bdlst feed the standard and brand select
     * lists.
     */
    val deliveryGoodsDetailsData = MutableLiveData<DeliveryGoodsDetailData?>()
    val goodsWrstandardDataList =  MutableLiveData<MutableList<GoodsWrstandardData>?>()
    val ermcp3GoodsbrandDataList =  MutableLiveData<MutableList<Ermcp3GoodsbrandData>?>()

    fun querySpotMarketPriceList() {
        val queryParam = mutableMapOf<String, String>()
        // With no login response, the nullable toString yields the text "null" rather than an
        // empty value.
        queryParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()

        MyApplication.instance?.spotManager?.querySpotGoodsPrice(
            queryParam
        ) { isSuccess, results, errorMessage ->
            if (isSuccess) {
                // The remove helper receives the predicate isvalid == "0", and its result is
                // copied into an ArrayList so it can be sorted in place.
                val filterResults = results?.remove {
                    it.isvalid == "0"
                }?.toArrayList()
                // 按操作时间倒序排列
                filterResults?.sortWith { o1, o2 ->
                    TimeUtils.string2Millis(o2.operatetime).compareTo(TimeUtils.string2Millis(
                        o1.operatetime
                    ))
                }
                // postValue delivers on the main thread later, so value still holds the old list
                // for a moment after this call.
                spotMarketPriceDataList.postValue(filterResults)
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    /**
     * Toggles isClick on every item whose operatetime matches and clears it on all others.
     * Example: A(t1, 1) and B(t2, 0) clicked at t2 become A(t1, 0) and B(t2, 1); clicking t2 again
     * gives 0 and 0. Items with equal operatetime toggle together.
     */
    fun setOnItemClick(operatetime: String) {
        val arrayList = ArrayList<SpotGoodsPriceData>()
        // Reads the last value that has been set, so a click arriving before an earlier postValue
        // lands works on the older list.
        val list = spotMarketPriceDataList.value
        list?.forEach {
            if (operatetime == it.operatetime) {
                if (it.isClick == 0) {
                    val newItem = it.copy(isClick = 1)
                    arrayList.add(newItem)
                } else {
                    val newItem = it.copy(isClick = 0)
                    arrayList.add(newItem)
                }
            } else {
                val newItem = it.copy(isClick = 0)
                arrayList.add(newItem)
            }
        }
        // Posting a new list of copied items, rather than editing the old ones, makes observers
        // receive a changed list.
        spotMarketPriceDataList.postValue(arrayList)
    }

    fun querySpotGoodsPriceLog(
        deliverygoodsid: String,
        wrstandardid: String,
        brandid: String
    ) {
        val queryParam = mutableMapOf<String, String>()
        queryParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        queryParam["deliverygoodsid"] = deliverygoodsid
        queryParam["brandid"] = brandid
        queryParam["wrstandardid"] = wrstandardid

        MyApplication.instance?.spotManager?.querySpotGoodsPriceLog(
            queryParam
        ) { isSuccess, results, errorMessage ->
            if (isSuccess) {
                val filterResults = results?.remove {
                    it.isvalid == "0"
                }
                // Unlike the main price list, the log is filtered but not re-sorted.
                spotMarketPriceLogDataList.postValue(filterResults?.toMutableList())
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    /**
     * Submits a spot price change; the optional ids and the price default to 0 when the caller
     * omits them.
     */
    fun ErmcpSpotGoodsPriceReq(
        DeliveryGoodsID: Long,// 商品ID
        WRStandardID: Long = 0,// 品级ID
        SpotGoodsBrandID: Long = 0,// 品牌ID
        SpotGoodsPrice: Double = 0.0,// 报价
        CurrencyID: Long = 0,// 币种
        OperateType: Int,
        isSuccess:(Boolean)->Unit
    ) {

        // setValue must run on the main thread, so this method has to be called from it; the
        // result below uses postValue because the callback may run elsewhere.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.ErmcpSpotGoodsPriceReq(
                DeliveryGoodsID,// 商品ID
                WRStandardID,// 品级ID
                SpotGoodsBrandID ,// 品牌ID
                SpotGoodsPrice,// 报价
                CurrencyID,// 币种
                OperateType,
            ) { ok, error ->
                if (ok) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The callback runs only on success; on failure the caller hears nothing
                    // except the dialog state.
                    isSuccess.invoke(true)
                } else {
                    // When the error or its message is null, the fixed text "请求失败" is shown
                    // instead.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    fun queryDeliveryGoods() {
        val queryParam = mutableMapOf<String, String>()
        queryParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // A missing account or usertype is sent as an empty string, unlike userid.
        queryParam["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""

        MyApplication.instance?.commodityManager?.queryDeliveryGoods(
            queryParam
        ) { isSuccess, results, errorMessage ->
            if (isSuccess) {
                // Here the predicate is dgstatus == "0", not isvalid.
                val filterResults = results?.remove {
                    it.dgstatus == "0"
                }
                deliveryGoodsList.postValue(filterResults?.toMutableList())
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    fun queryDeliveryGoodsDetails(
        deliverygoodsid: String
    ) {
        val queryParam = mutableMapOf<String, String>()
        queryParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        queryParam["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""
        queryParam["deliverygoodsid"] = deliverygoodsid
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(
            queryParam
        ) { isSuccess, results, errorMessage ->
            if (isSuccess) {
                // An empty or null result posts null, which empties both select lists that depend
                // on it.
                deliveryGoodsDetailsData.postValue(results?.firstOrNull())
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }


    fun queryGoodsWrstandard() {
        val queryParam = mutableMapOf<String, String>()
        queryParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        queryParam["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""

        MyApplication.instance?.commodityManager?.queryGoodsWrstandard(
            queryParam
        ) { isSuccess, results, errorMessage ->
            if (isSuccess) {
                val filterResults = results?.remove {
                    it.isvalid == "0"
                }
                goodsWrstandardDataList.postValue(filterResults?.toMutableList())
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    fun queryGoodsbrand() {
        val queryParam = mutableMapOf<String, String>()
        queryParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        queryParam["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""

        MyApplication.instance?.commodityManager?.queryGoodsbrand(
            queryParam
        ) { isSuccess, results, errorMessage ->
            if (isSuccess) {
                // Brands are posted exactly as received, with no isvalid predicate, unlike the
                // standard list above.
                ermcp3GoodsbrandDataList.postValue(results?.toMutableList())
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }


    /**
     * Maps each delivery goods item to a select option and turns null fields into empty strings;
     * it returns an empty list while deliveryGoodsList is unset.
     */
    fun getDeliverySelectData(): List<SelectData> {
        val list = deliveryGoodsList.value
        val arrayList = ArrayList<SelectData>()

        list?.forEach {
            val item = SelectData(
                id = it.deliverygoodsid ?: "",
                value = it.deliverygoodsname ?: "",
                enumdicname = it.enumdicname ?: ""
            )
            arrayList.add(item)
        }

        return arrayList
    }

    /**
     * Options come from the detail record's wdlst, not from goodsWrstandardDataList.
     */
    fun getGoodsWrstandardSelectList():List<SelectData> {
        val list = deliveryGoodsDetailsData.value
        val arrayList = ArrayList<SelectData>()

        val alist = list?.wdlst
        alist?.forEach {
            val item = SelectData(
                id = it.wrstandardid ?: "",
                value = it.wrstandardname ?: ""
            )
            arrayList.add(item)
        }
        return arrayList
    }

    fun getGoodsBrandSelectList():List<SelectData> {
        val list = deliveryGoodsDetailsData.value
        val arrayList = ArrayList<SelectData>()
        // Brands likewise come from the detail record's bdlst, not from ermcp3GoodsbrandDataList.
        val alist = list?.bdlst
        alist?.forEach {
            val item = SelectData(
                id = it.brandid ?: "",
                value = it.brandname ?: ""
            )
            arrayList.add(item)
        }
        return arrayList
    }

    /**
     * Builds currency options from the "paycurrency" enum dictionary, using enumitemname as the id
     * and enumdicname as the label. It returns an empty list, never null, when the dictionary is
     * missing.
     */
    fun getSelectCurreryIdData(): MutableList<SelectData>? {
        val arrayList = ArrayList<SelectData>()
        val list: MutableList<EnumDicEntity>? = GlobalDataCollection.instance?.getEnumList("paycurrency")

        list?.forEach {
            val item = SelectData(
                id = it.enumitemname.toString(),
                value = it.enumdicname ,
            )
            arrayList.add(item)
        }
        return arrayList
    }

}
