/*
 * Loads sale-contract table layouts and contract rows for the sale screens and exposes them
 * through LiveData. Each title query fetches a table definition with tableType "3", sorts its
 * columns and posts them, and only then starts the matching contract query, so a tab's columns are
 * posted before its rows. Contract replies are sorted by a time field and passed to one of the row
 * builders, which return copies of ContractData whose cells hold two-line strings in column order.
 * resetDataList works on rows already posted to give single selection, and orderContract submits a
 * contract operation while reporting progress through loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.sale

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.business.contract.SpotContractInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SaleViewModel : BaseViewModel() {
    /**
     * Progress of the calls made here: orderContract moves it through in-flight and then success
     * or failure, querySpotContract sets it only on failure, and the other queries never touch it.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Column layouts, one per tab; each is posted by queryTitle or queryContractTitle before the
     * rows of the same tab are requested.
     */
    val forSomePriceTitle = MutableLiveData<List<ColumnsData>>()
    val settlementTitle = MutableLiveData<List<ColumnsData>>()
    val allTitle = MutableLiveData<List<ColumnsData>>()
    val unSubmitTitle = MutableLiveData<List<ColumnsData>>()
    val finishTitle = MutableLiveData<List<ColumnsData>>()

    /**
     * Row lists, each holding ContractData copies whose cells are already formatted in the order
     * of the sorted columns of the matching title LiveData.
     */
    val unSubmitList = MutableLiveData<List<ContractData>>()
    val finishList = MutableLiveData<List<ContractData>>()
    val forSomePriceDataList = MutableLiveData<List<ContractData>>()
    val settlementDataList = MutableLiveData<List<ContractData>>()
    val allDataList = MutableLiveData<List<ContractData>>()

    /**
     * Chained loader for the unsubmitted ("1") and finished ("4") tabs; only the first table
     * definition is used. Nothing is posted and no contract query runs when the call fails or
     * returns an empty list. For any other type the columns are sorted but not posted, yet
     * querySpotContract still runs with that type.
     */
    fun queryContractTitle(tableKey:String,type:String,contractno:String="",wrstandardname:String="") {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { isSuccess, data, error ->
            if (isSuccess) {
                data?.let {
                    if (it.isNotEmpty()) {
                        val definInfo = it[0]
                        definInfo.columns.toArrayList().apply {
                            // A null autoid on either side counts as 0. The subtraction can overflow for
                            // very far-apart Int values.
                            this.sortWith(kotlin.Comparator { o1: ColumnsData, o2: ColumnsData
                                                              ->(o1.autoid?.toInt() ?: 0) - (o2.autoid?.toInt() ?: 0) })
                            when(type) {
                                "1" -> {
                                    unSubmitTitle.postValue(this)
                                }
                                "4" -> {
                                    finishTitle.postValue(this)
                                }
                            }
                            // Called inside the callback, so rows are requested only after the
                            // titles were posted; contractno and wrstandardname pass through as
                            // filters.
                            querySpotContract(type,contractno,wrstandardname)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the query parameters and posts rows for QueryType "1" or "4"; a successful reply for
     * any other type is dropped. With isAll set to anything but "1", querytype is left out of the
     * request, yet the reply is still routed by QueryType.
     */
    fun querySpotContract(QueryType:String,contractno:String="",wrstandardname:String="",isAll:String="1") {
        val params = mutableMapOf<String, String>()
        // Kotlin turns a null here into the text "null", so a missing login still sends a userid
        // value.
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        if (isAll == "1") {
            params["querytype"] = QueryType//查询类型
        }
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""//用户类型
        // Empty filters are left out of the map rather than sent as empty strings.
        if (contractno.length > 0) {//现货合同号
            params["contractno"] = contractno
        }
        if (wrstandardname.length > 0) {//品种
            params["wrstandardname"] = wrstandardname
        }
        MyApplication.instance?.contractManager?.queryContract(params) { isSuccess, data, error ->
            if (isSuccess) {
                when(QueryType) {
                    "4" -> {
                        // A null reply becomes an empty list, so the finished tab is cleared
                        // instead of keeping old rows; these rows keep server order.
                        val list = data ?: arrayListOf()
                        finishList.postValue(resetContraData(list))
                    }
                    "1" -> {
                        val list = data?.toArrayList()
                        // Ascending by updatetime, so the oldest unsubmitted contract comes first.
                        list?.sortWith(kotlin.Comparator { o1: ContractData, o2: ContractData ->
                            TimeUtils.string2Millis(o1.updatetime).compareTo(TimeUtils.string2Millis(o2.updatetime)) })
                        unSubmitList.postValue(resetContraData(list ?: arrayListOf()))
                    }
                }
            } else {
                // Only failure is reported here. The value is set directly, so this callback has
                // to run on the main thread.
                loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(error?.message?:"请求失败"))
            }
        }
    }

    /**
     * Sends one contract operation selected by OperateType, with Remark and SpotContractID passed
     * through unchanged. The caller's isSuccess is invoked only on success and only with true; a
     * failure reaches the caller only through loadingDialogStatus.
     */
    fun orderContract(contractInfo: SpotContractInfo= SpotContractInfo(),
                      OperateType:String, Remark:String="", SpotContractID:String="",
                      isSuccess:(Boolean)->Unit) {
        // Set synchronously before launching, so the in-flight state is visible before any result
        // can arrive; this call must come from the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // GlobalScope is not tied to this ViewModel's lifecycle, and results are delivered with
        // postValue, which may be called from any thread.
        GlobalScope.launch {
            MyApplication.instance?.contractManager?.orderContract(contractInfo,OperateType,Remark,SpotContractID) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message?:"请求失败")))
                }
            }
        }
    }

    /**
     * Row builder for the unsubmitted and finished tabs: each contract becomes a copy with nine
     * cells, each two lines joined by a newline, and the input list and its items stay unchanged.
     * Example: contracttype "1", sellusername "S", qty 10 and enumdicname "t" give a first cell of
     * "S\n10t"; any other contracttype shows buyusername.
     */
    fun resetContraData(respData:List<ContractData>):List<ContractData> {
        val newList = arrayListOf<ContractData>()
        respData.forEach {
            val itemList = arrayListOf<String>()
            itemList.add("${if (it.contracttype == "1") it.sellusername else it.buyusername}\n${it.qty}${it.enumdicname}")//1
            itemList.add("${it.deliverygoodsname}\n${it.wrstandardname}")//2
            // biztype "1" picks the first label, and every other value, null included, picks the
            // second.
            itemList.add("${if (it.biztype == "1") "套保" else "套利"}\n${it.convertfactor}")//3
            // Because of the safe call, a null goodsname prints as the text "null" rather than
            // going through isBlankString; the same holds for the login codes below.
            itemList.add("${ViewEnumUtils.getPriceType(it.pricetype?:"")}\n${it.goodsname?.isBlankString()}")//4
            itemList.add("${it.price}\n${it.pricemove}")//5
            itemList.add("${it.amount}\n${it.margin}")//6
            // Null dates also print as "null" here, unlike getTimeString, which shows "--".
            itemList.add("${it.startdate?.isShowTimeString("MM-dd")}~${it.enddate?.isShowTimeString("MM-dd")}\n${it.deliverystartdate?.isShowTimeString("MM-dd")}~${it.deliveryenddate?.isShowTimeString("MM-dd")}")//7
            itemList.add("${it.saleuserlogincode?.isBlankString()}\n${it.meruserlogincode?.isBlankString()}")//8
            itemList.add("${it.tradeuserlogincode?.isBlankString()}\n${it.currencyname}")//9
            newList.add(it.copy(cells = itemList))
        }
        return newList
    }

    /**
     * Chained loader for the point-price, settlement and all tabs. Each tableKey fixes which title
     * LiveData is filled and which querytype ("2", "3", "1") is requested next, and type is
     * forwarded as contracttype. An unknown tableKey or a failed call does nothing. An empty
     * definition list posts null titles but still requests the rows.
     */
    fun queryTitle(tableKey:String,type: String) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { isSuccess, data, error ->
            if (isSuccess) {
                var list: ArrayList<ColumnsData>? = null
                when (tableKey) {
                    "table_mobile_sales_pointprice" -> {
                        list = data?.firstOrNull()?.columns?.toArrayList()
                        // Sorted by orderindex here, while queryContractTitle sorts by autoid; a
                        // null orderindex sorts as 0.
                        list?.sortWith(kotlin.Comparator { o1: ColumnsData, o2: ColumnsData
                                                           -> (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt() ?: 0) })
                        forSomePriceTitle.postValue(list)
                        queryContract("2", type)
                    }
                    "table_mobile_sales_settle" -> {
                        list = data?.firstOrNull()?.columns?.toArrayList()
                        list?.sortWith(kotlin.Comparator { o1: ColumnsData, o2: ColumnsData
                                                           -> (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt() ?: 0) })
                        settlementTitle.postValue(list)
                        queryContract("3", type)
                    }
                    "table_mobile_sales_all" -> {
                        list = data?.firstOrNull()?.columns?.toArrayList()
                        list?.sortWith(kotlin.Comparator { o1: ColumnsData, o2: ColumnsData
                                                           -> (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt() ?: 0) })
                        allTitle.postValue(list)
                        queryContract("1", type)
                    }
                }
            }
        }
    }

    /**
     * Uses commonManager rather than contractManager, and a failed call posts nothing and leaves
     * loadingDialogStatus untouched. Each type's reply is sorted newest audittime first, because
     * o2 is compared with o1, and is then passed to its own row builder; a null reply posts an
     * empty list.
     */
    fun queryContract(type:String, contracttype:String) {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""
        params["contracttype"] = contracttype
        params["querytype"] = type//查询类型
        MyApplication.instance?.commonManager?.queryContract(params) { isSuccess, data, error ->
            if (isSuccess) {
                when(type) {
                    "1" -> {
                        val list = data?.toArrayList()
                        list?.sortWith(kotlin.Comparator { o1: ContractData, o2: ContractData ->
                            TimeUtils.string2Millis(o2.audittime).compareTo(TimeUtils.string2Millis(o1.audittime)) })
                        allDataList.postValue(getAllRightData(list?.toList() ?: arrayListOf()))
                    }
                    "2" -> {
                        val list = data?.toArrayList()
                        list?.sortWith(kotlin.Comparator { o1: ContractData, o2: ContractData ->
                            TimeUtils.string2Millis(o2.audittime).compareTo(TimeUtils.string2Millis(o1.audittime)) })
                        forSomePriceDataList.postValue(getSomePriceRightData(list?.toList() ?: arrayListOf()))
                    }
                    "3" -> {
                        val list = data?.toArrayList()
                        list?.sortWith(kotlin.Comparator { o1: ContractData, o2: ContractData ->
                            TimeUtils.string2Millis(o2.audittime).compareTo(TimeUtils.string2Millis(o1.audittime)) })
                        settlementDataList.postValue(getSettlementRightData(list?.toList() ?: arrayListOf()))
                    }
                }
            }
        }
    }

    /**
     * Eight cells for the point-price tab. Money fields go through NumberUtils.roundNum with 2 as
     * its second argument, and a null convertfactor shows "--".
     */
    fun getSomePriceRightData(respData:List<ContractData>):List<ContractData> {
        val newList = arrayListOf<ContractData>()
        respData.forEach {
            val itemList = arrayListOf<String>()
            itemList.add("${it.deliverygoodsname}\n${it.wrstandardname}")
            itemList.add("${it.goodsname?.isBlankString()}\n${it.pricemove}")
            itemList.add("${it.qty}${it.enumdicname}\n${it.unpricedqty}${it.enumdicname}")
            itemList.add("${it.pricedqty}${it.enumdicname}\n${it.unsureqty}${it.enumdicname}")
            itemList.add("${NumberUtils.roundNum(it.payamount,2)}\n${NumberUtils.roundNum(it.unpayamount,2)}")
            itemList.add("${NumberUtils.roundNum(it.invoiceamount,2)}\n${NumberUtils.roundNum(it.daikaiamount,2)}")
            itemList.add(getTimeString(it))
            itemList.add(it.convertfactor?:"--")
            newList.add(it.copy(cells = itemList))
        }
        return newList
    }

    /**
     * Same eight cells as getSomePriceRightData, but the cell with qty and unpricedqty is moved to
     * the end, so the settlement title's orderindex order has to place that column last.
     */
    fun getSettlementRightData(respData:List<ContractData>):List<ContractData> {
        val newList = arrayListOf<ContractData>()
        respData.forEach {
            val itemList = arrayListOf<String>()
            itemList.add("${it.deliverygoodsname}\n${it.wrstandardname}")
            itemList.add("${it.goodsname?.isBlankString()}\n${it.pricemove}")
            itemList.add("${it.pricedqty}${it.enumdicname}\n${it.unsureqty}${it.enumdicname}")
            itemList.add("${NumberUtils.roundNum(it.payamount,2)}\n${NumberUtils.roundNum(it.unpayamount,2)}")
            itemList.add("${NumberUtils.roundNum(it.invoiceamount,2)}\n${NumberUtils.roundNum(it.daikaiamount,2)}")
            itemList.add(getTimeString(it))
            itemList.add(it.convertfactor?:"--")
            itemList.add("${it.qty}${it.enumdicname}\n${it.unpricedqty}${it.enumdicname}")
            newList.add(it.copy(cells = itemList))
        }
        return newList
    }

    /**
     * Nine cells for the all tab, led by the status label from ViewEnumUtils; invoiceamount and
     * daikaiamount are printed as they are, without the rounding applied to payamount.
     */
    fun getAllRightData(respData:List<ContractData>):List<ContractData> {
        val newList = arrayListOf<ContractData>()
        respData.forEach {
            // Skipped contracts are left out of the posted list, so indexes later given to
            // resetDataList count only the kept rows.
            if (it.contracctstatus != "2" && it.contracctstatus != "3") {//只显示状态为2或3的合同
                return@forEach
            }
            val itemList = arrayListOf<String>()
            itemList.add(ViewEnumUtils.getContractStatus(it.contracctstatus?:""))
            itemList.add("${it.deliverygoodsname}\n${it.wrstandardname}")
            itemList.add("${it.goodsname?.isBlankString()}\n${it.pricemove}")
            itemList.add("${it.qty}${it.enumdicname}\n${it.unpricedqty}${it.enumdicname}")
            itemList.add("${it.pricedqty}${it.enumdicname}\n${it.unsureqty}${it.enumdicname}")
            itemList.add("${NumberUtils.roundNum(it.payamount,2)}\n${NumberUtils.roundNum(it.unpayamount,2)}")
            itemList.add("${it.invoiceamount}\n${it.daikaiamount}")
            itemList.add(getTimeString(it))
            itemList.add(it.convertfactor?:"--")
            newList.add(it.copy(cells = itemList))
        }
        return newList
    }

    /**
     * Builds the contract-period line above the delivery-period line, each as start~end, and the
     * three row builders used by queryContract take it as one cell. A value in yyyy-MM-dd form
     * keeps only its MM-dd part.
     */
    fun getTimeString(data:ContractData):String {
        // substring(5,10) keeps the five characters at indexes 5 to 9, so any non-empty value must
        // be at least 10 characters long or this throws StringIndexOutOfBoundsException. Null or
        // empty shows "--".
        val deliverystartdate = if (data.deliverystartdate.isNullOrEmpty()) "--" else data.deliverystartdate?.substring(5,10)?:"--"
        val deliveryenddate = if (data.deliveryenddate.isNullOrEmpty()) "--" else data.deliveryenddate?.substring(5,10)?:"--"
        val startdate = if (data.startdate.isNullOrEmpty()) "--" else data.startdate?.substring(5,10)?:"--"
        val enddate = if (data.enddate.isNullOrEmpty()) "--" else data.enddate?.substring(5,10)?:"--"
        return "${startdate}~${enddate}\n${deliverystartdate}~${deliveryenddate}"
    }

    /**
     * Toggles indexSelect of the row at index between 0 and 1 and sets every other row to 0, so at
     * most one row per list is selected; type picks the list using the same codes as
     * queryContract. An index outside the list clears every row, a null list posts an empty one,
     * and an unknown type does nothing.
     */
    fun resetDataList(index:Int,type:String) {
        val newList = arrayListOf<ContractData>()
        when (type) {
            "1" -> {
                allDataList.value?.forEach {
                    // Rows are matched through indexOf, which compares by equality, so equal rows
                    // all take the position of the first of them.
                    if (allDataList.value != null && index == allDataList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            newList.add(it.copy(indexSelect = 1))
                        } else {
                            newList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        // Rows already at 0 are kept as the same instance; only rows that change
                        // are copied.
                        newList.add(if (it.indexSelect != 0) it.copy(indexSelect = 0) else it)
                    }
                }
                // postValue updates value later, so reading value right after this call still
                // returns the old list.
                allDataList.postValue(newList)
            }
            "2" -> {
                forSomePriceDataList.value?.forEach {
                    if (forSomePriceDataList.value != null && index == forSomePriceDataList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            newList.add(it.copy(indexSelect = 1))
                        } else {
                            newList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        newList.add(if (it.indexSelect != 0) it.copy(indexSelect = 0) else it)
                    }
                }
                forSomePriceDataList.postValue(newList)
            }
            "3" -> {
                settlementDataList.value?.forEach {
                    if (settlementDataList.value != null && index == settlementDataList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            newList.add(it.copy(indexSelect = 1))
                        } else {
                            newList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        newList.add(if (it.indexSelect != 0) it.copy(indexSelect = 0) else it)
                    }
                }
                settlementDataList.postValue(newList)
            }
        }
    }

}
