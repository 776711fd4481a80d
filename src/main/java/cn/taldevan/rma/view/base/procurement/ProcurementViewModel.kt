/*
 * Backs the procurement screens: each query method builds a string parameter map, usually from the
 * logged-in user in GlobalDataCollection, calls a manager held by MyApplication, and on success
 * posts the result to one of the MutableLiveData fields for the view to observe. Table-definition
 * calls run first and chain into the matching data call, so column titles are posted before the
 * rows they describe. Row mappers copy each response item with a cells list, one string per
 * column, and put two values in one cell by joining them with a newline. resetDataList and
 * orderContract act on data already loaded: one toggles a row's selection, the other submits a
 * contract operation.
 */
package cn.taldevan.rma.view.base.procurement

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.business.contract.SpotContractInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.data.ChangeLogData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.global.data.PaTradeLinkDetailData
import cn.taldevan.rma.global.inouttype
import cn.taldevan.rma.global.inventoryapplystatus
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

/**
 * Holds no state besides its LiveData fields. Every query is fire-and-forget, and when
 * MyApplication.instance or the needed manager is null the call does nothing.
 */
class ProcurementViewModel : BaseViewModel() {

    /**
     * Reports request progress. orderContract sets the in-flight, success and failure states,
     * while querySpotContract sets only failure, carrying the server message or empty text.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Sorted column definitions for the three contract tabs, posted by queryTitle just before it
     * requests the rows they describe.
     */
    val forSomePriceTitle = MutableLiveData<MutableList<ColumnsData>>()
    val settlementTitle = MutableLiveData<MutableList<ColumnsData>>()
    val allTitle = MutableLiveData<MutableList<ColumnsData>>()

    /**
     * Detail lists for one contract, keyed by relatedid. Pricing and settlement applications are
     * sorted newest applytime first, while payment and invoice lists keep the server order.
     */
    val somePriceList = MutableLiveData<MutableList<BusinessData>>()
    val settlementList = MutableLiveData<MutableList<BusinessData>>()
    val paymentList = MutableLiveData<MutableList<FinancialManageData>>()
    val invoiceList = MutableLiveData<MutableList<FinancialManageData>>()

    /**
     * Change log and area stock apply records for a single contract. The apply records carry cells
     * built by getapplyRecordRightData, and their columns come from queryInventoryTitle.
     */
    val changeLogDataList = MutableLiveData<MutableList<ChangeLogData>>()
    val applyRecordDataList = MutableLiveData<MutableList<AreaStockApplyData>>()
    val applyRecordTitle = MutableLiveData<MutableList<ColumnsData>>()

    /**
     * Column definitions for the unsubmitted and finished tabs, posted by queryContractTitle for
     * types "1" and "4" only.
     */
    val unSubmitTitle = MutableLiveData<MutableList<ColumnsData>>()
    val finishTitle = MutableLiveData<MutableList<ColumnsData>>()

    /**
     * Rows from querySpotContract. unSubmitList is sorted newest updatetime first, and finishList
     * keeps the server order.
     */
    val unSubmitList = MutableLiveData<MutableList<ContractData>>()
    val finishList = MutableLiveData<MutableList<ContractData>>()

    val associatedRecordDataList = MutableLiveData<MutableList<PaTradeLinkDetailData>>()

    /**
     * Loads association records for the current user. If loginRsp or its userID is null, Kotlin's
     * toString on a null receiver sends the text "null" as userid. A null list on success posts an
     * empty list, and a failure posts nothing, so observers keep the previous value.
     */
    fun queryPaTradeLinkDetail() {
        val params = mutableMapOf<String, String>()
        val userId = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["userid"] = userId
        MyApplication.instance?.apply {
            spotManager?.queryPaTradeLinkDetail(params) { isSuccess, list, message ->
                if (isSuccess) {
                    associatedRecordDataList.postValue((resetAssociatedRecordDataList(list ?: arrayListOf())).toMutableList())
                }
            }
        }
    }

    /**
     * Builds five display cells per record, in column order: hedge flag label, direction label
     * from buyorsell with channelbuildtype, middlegoodsid over relatedqty rounded to two places,
     * link mode with result, and tradeid or "--". Each record is copied with its cells, so the
     * output has the same size and order as the input.
     */
    fun resetAssociatedRecordDataList(respData: List<PaTradeLinkDetailData>): List<PaTradeLinkDetailData> {
        val dataList = arrayListOf<PaTradeLinkDetailData>()
        for (data in respData) {
            val cells = arrayListOf<String>()
            cells.add(ViewEnumUtils.gethedgeflagStatus(data.hedgeflag ?: ""))
            val status = ViewEnumUtils.getDealOrderType(data.buyorsell ?: "", data.channelbuildtype ?: "")
            cells.add(status)
            val mid1 = "${data.middlegoodsid}\n${NumberUtils.roundNum(data.relatedqty, 2)}"
            cells.add(mid1)
            // automatic links show no link status
            val connectType = if (data.relatedmode == "1") "自动关联" else
                "${if (data.relatedmode == "2") "手动关联" else "解绑关联"}\n${if (data.linkstatus == "1") "成功" else "失败"}"
            // For relatedmode "2" the manual label is used, and for any value other than "1" or
            // "2" the unbind label. In both cases linkstatus "1" adds the success label on a
            // second line, and any other linkstatus adds the failure label.
            cells.add(connectType)
            cells.add(data.tradeid ?: "--")
            dataList.add(data.copy(cells = cells))
        }
        return dataList
    }

    /**
     * Rows for the pricing tab, filled by queryContract type "2" and rewritten by resetDataList
     * type "2".
     */
    val forSomePriceDataList = MutableLiveData<MutableList<ContractData>>()
    /**
     * Fetches the table definition for tableKey, sorts its columns, posts them when type is "1" or
     * "4", and then calls querySpotContract with the same type and filters. Other type values post
     * no title but still load rows. A failed call or an empty definition list stops here, so no
     * contract rows are requested either.
     */
    fun queryContractTitle(tableKey: String, type: String, contractno: String = "", wrstandardname: String = "") {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.apply {
            commonManager?.queryTableDefine(params) { isSuccess, list, message ->
                if (isSuccess) {
                    if (!list.isNullOrEmpty()) {
                        val arrayList = list[0].columns.toArrayList()
                        // Columns sort ascending by autoid parsed as an integer, so autoid must be
                        // numeric text or parseInt throws. t2's autoid is read only inside the t1
                        // branch. When t1 has no autoid the pair compares as 0 - 0, that is equal;
                        // for example autoid "5" against null compares 5 - 0.
                        arrayList.sortWith { t1, t2 ->
                            var first = 0
                            var second = 0
                            if (t1.autoid != null) {
                                first = Integer.parseInt(t1.autoid!!)
                                if (t2.autoid != null) {
                                    second = Integer.parseInt(t2.autoid!!)
                                }
                            }
                            first - second
                        }
                        when(type) {
                            "1" -> {
                                //未提交
                                unSubmitTitle.postValue(arrayList)
                            }
                            "4" -> {
                                finishTitle.postValue(arrayList)
                            }
                        }
                        // Rows are requested only after the titles are posted, so the table gets
                        // its columns before its rows.
                        querySpotContract(type, contractno, wrstandardname)
                    }
                }
            }
        }
    }

    /**
     * Loads spot contracts through contractManager. querytype is sent only when isAll is "1", but
     * the result is still routed by QueryType, so callers must pass "1" or "4" to see any rows. An
     * empty contractno or wrstandardname is left out of the request instead of being sent blank,
     * and usertype is empty text when no account data is loaded.
     */
    fun querySpotContract(QueryType: String, contractno: String = "", wrstandardname: String = "", isAll: String = "1") {
        val params = mutableMapOf<String, String>()
        val userId = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["userid"] = userId
        if (isAll == "1") {
            params["querytype"] = QueryType
        }
        val userType = GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: ""
        params["usertype"] = userType
        if (contractno.isNotEmpty()) {
            params["contractno"] = contractno
        }
        if (wrstandardname.isNotEmpty()) {
            params["wrstandardname"] = wrstandardname
        }
        MyApplication.instance?.apply {
            contractManager?.queryContract(params) { isSuccess, list, message ->
                if (isSuccess) {
                    when(QueryType) {
                        "1" -> {
                            //未提交
                            val tempList = list?.toArrayList()
                            // Unsubmitted contracts are shown newest updatetime first, because the
                            // comparator compares t2 against t1.
                            tempList?.sortWith { t1, t2 ->
                                TimeUtils.string2Millis(t2.updatetime).compareTo(TimeUtils.string2Millis(t1.updatetime))
                            }
                            // Both branches map rows with resetContraData, and a null list becomes
                            // an empty one. QueryType values other than "1" and "4" post nothing.
                            unSubmitList.postValue((resetContraData(tempList ?: arrayListOf())).toMutableList())
                        }
                        "4" -> {
                            //已完成
                            finishList.postValue((resetContraData(list ?: arrayListOf())).toMutableList())
                        }
                    }
                } else {
                    // Failure is reported with setValue, not postValue, so this branch depends on
                    // the manager calling back on the main thread.
                    loadingDialogStatus.value = TaskUiModel.failed(
                        InteractiveException(
                            message?.message ?: ""
                        )
                    )
                }
            }
        }
    }

    /**
     * Submits a contract operation given by OperateType. The in-flight state is set with setValue,
     * so this must be called on the main thread. The manager call then runs in GlobalScope and its
     * result is posted with postValue. isSuccess is invoked only with true, after a successful
     * call. On failure it is never called, and the error appears only through loadingDialogStatus,
     * with a default message when errType has none.
     */
    fun orderContract(
        contractInfo: SpotContractInfo = SpotContractInfo(),
        OperateType: String,
        Remark: String = "",
        SpotContractID: String = "",
        isSuccess: ((Boolean) -> Unit)
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.apply {
                contractManager?.orderContract(contractInfo, OperateType, Remark, SpotContractID) { b, errType ->
                    run {
                        if (b) {
                            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                            isSuccess(true)
                        } else {
                            loadingDialogStatus.postValue(
                                TaskUiModel.failed(
                                    InteractiveException(
                                        errType?.message ?: "请求失败"
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds nine cells per contract for the unsubmitted and finished tabs, in this order:
     * counterparty over qty and enumdicname; goods over standard; a business label over
     * convertfactor; price type over goods name; price over pricemove; amount over margin; the two
     * date ranges; sale over merchant login code; trader login code over currency. A null field
     * inside a template, such as a null goodsname, appears as the text null.
     */
    fun resetContraData(respData: List<ContractData>): List<ContractData> {
        val dataList = arrayListOf<ContractData>()
        for (data in respData) {
            val cells = arrayListOf<String>()
            // contracttype "1" shows the seller's nickname, and any other value shows the buyer's.
            val info = if (data.contracttype == "1") data.sellnickname else data.buynickname
            cells.add("$info\n${data.qty}${data.enumdicname}")
            cells.add("${data.deliverygoodsname}\n${data.wrstandardname}")
            // biztype "1" selects the first label and every other value the second. The local
            // named convertfactor holds that label, while the factor itself goes on the cell's
            // second line.
            val convertfactor = if (data.biztype == "1") "套保" else "套利"
            cells.add("${convertfactor}\n${data.convertfactor}")
            val typeStr = ViewEnumUtils.getPriceType(data.pricetype ?: "")
            cells.add("${typeStr}\n${data.goodsname?.let { isBlankString(it) }}")
            cells.add("${data.price}\n${data.pricemove}")
            cells.add("${data.amount}\n${data.margin}")
            // The first line is startdate~enddate and the second is the delivery range, each
            // formatted by isShowTimeString with pattern MM-dd.
            cells.add("${data.startdate?.let { isShowTimeString(it, "MM-dd") }}~${data.enddate?.let { isShowTimeString(it, "MM-dd") }}\n" +
                    "${data.deliverystartdate?.let { isShowTimeString(it, "MM-dd") }}~${data.deliveryenddate?.let { isShowTimeString(it, "MM-dd") }}")
            cells.add("${data.saleuserlogincode?.let { isBlankString(it) }}\n${data.meruserlogincode?.let { isBlankString(it) }}")
            cells.add("${data.tradeuserlogincode?.let { isBlankString(it) }}\n${data.currencyname}")
            dataList.add(data.copy(cells = cells))
        }
        return dataList
    }

    /**
     * Fetches one table definition, then posts its sorted columns to the title field for tableKey
     * and loads that tab's rows with contracttype "1". The pointprice key loads querytype "2",
     * settle loads "3" and all loads "1". An unknown key or a failed call does nothing, but a
     * known key with a null definition list still posts null titles and requests rows.
     */
    fun queryTitle(tableKey: String) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.apply {
            commonManager?.queryTableDefine(params) { isSuccess, list, message ->
                if (isSuccess) {
                    when(tableKey) {
                        "table_mobile_purchase_pointprice" -> {
                            val arrayList = list?.firstOrNull()?.columns?.toArrayList()
                            // Columns are ordered ascending by orderindex read as an integer; a
                            // missing or non-numeric orderindex on either side counts as 0.
                            arrayList?.sortWith { t1, t2 ->
                                var first = 0
                                var second = 0
                                if (t1.orderindex != null) {
                                    first = t1.orderindex!!.toIntOrNull() ?: 0
                                }
                                if (t2.orderindex != null) {
                                    second = t2.orderindex!!.toIntOrNull() ?: 0
                                }
                                first - second
                            }
                            forSomePriceTitle.postValue(arrayList)
                            queryContract("2", "1")
                        }
                        "table_mobile_purchase_settle" -> {
                            // Uses the same orderindex ordering as the branch above. The three
                            // branches differ only in the target field and the querytype passed
                            // on.
                            val arrayList = list?.firstOrNull()?.columns?.toArrayList()
                            arrayList?.sortWith { t1, t2 ->
                                var first = 0
                                var second = 0
                                if (t1.orderindex != null) {
                                    first = t1.orderindex!!.toIntOrNull() ?: 0
                                }
                                if (t2.orderindex != null) {
                                    second = t2.orderindex!!.toIntOrNull() ?: 0
                                }
                                first - second
                            }
                            settlementTitle.postValue(arrayList)
                            queryContract("3", "1")
                        }
                        "table_mobile_purchase_all" -> {
                            val arrayList = list?.firstOrNull()?.columns?.toArrayList()
                            arrayList?.sortWith { t1, t2 ->
                                var first = 0
                                var second = 0
                                if (t1.orderindex != null) {
                                    first = t1.orderindex!!.toIntOrNull() ?: 0
                                }
                                if (t2.orderindex != null) {
                                    second = t2.orderindex!!.toIntOrNull() ?: 0
                                }
                                first - second
                            }
                            allTitle.postValue(arrayList)
                            queryContract("1", "1")
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows for the all and settlement tabs, filled by queryContract types "1" and "3" and toggled
     * by resetDataList.
     */
    val allDataList = MutableLiveData<MutableList<ContractData>>()
    val settlementDataList = MutableLiveData<MutableList<ContractData>>()
    /**
     * Loads contracts through commonManager with the given querytype and contracttype. Each known
     * type sorts newest audittime first and maps rows with its own builder, and type "1" also
     * drops contracts whose status is neither "2" nor "3". Any other type, or a failed call, posts
     * nothing.
     */
    fun queryContract(type: String, contracttype: String) {
        val params = mutableMapOf<String, String>()
        val userId = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["userid"] = userId
        val userType = GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: ""
        params["usertype"] = userType
        params["contracttype"] = contracttype
        params["querytype"] = type
        MyApplication.instance?.apply {
            commonManager?.queryContract(params) { isSuccess, list, message ->
                if (isSuccess) {
                    if (type == "1") {
                        val arrayList = list?.toArrayList()
                        arrayList?.sortWith { t1, t2 ->
                            TimeUtils.string2Millis(t2.audittime).compareTo(TimeUtils.string2Millis(t1.audittime))
                        }
                        allDataList.postValue(
                            getAllRightData(arrayList?.toList()
                                ?: arrayListOf<ContractData>()).toMutableList()
                        )
                    } else if (type == "2") {
                        val arrayList = list?.toArrayList()
                        arrayList?.sortWith { t1, t2 ->
                            TimeUtils.string2Millis(t2.audittime).compareTo(TimeUtils.string2Millis(t1.audittime))
                        }
                        forSomePriceDataList.postValue(
                            getSomePriceRightData(arrayList?.toList()
                                ?: arrayListOf<ContractData>()).toMutableList()
                        )
                    } else if (type == "3") {
                        val arrayList = list?.toArrayList()
                        arrayList?.sortWith { t1, t2 ->
                            TimeUtils.string2Millis(t2.audittime).compareTo(TimeUtils.string2Millis(t1.audittime))
                        }
                        settlementDataList.postValue(
                            getSettlementRightData(arrayList?.toList()
                                ?: arrayListOf<ContractData>()).toMutableList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Eight cells per contract for the pricing tab: goods over standard, goods name over
     * pricemove, qty over unpricedqty, pricedqty over unsureqty, payamount over unpayamount,
     * invoiceamount over daikaiamount, the ranges from getTimeString, and convertfactor or "--".
     * enumdicname is appended directly, so qty 10 with enumdicname "t" reads 10t.
     */
    fun getSomePriceRightData(respData: List<ContractData>): List<ContractData> {
        val dataList = arrayListOf<ContractData>()
        for (data in respData) {
            val cells = arrayListOf<String>()
            cells.add("${data.deliverygoodsname}\n${data.wrstandardname}")
            cells.add("${data.goodsname?.let { isBlankString(it) }}\n${data.pricemove}")
            cells.add("${data.qty}${data.enumdicname}\n${data.unpricedqty}${data.enumdicname}")
            cells.add("${data.pricedqty}${data.enumdicname}\n${data.unsureqty}${data.enumdicname}")
            cells.add("${data.payamount}\n${data.unpayamount}")
            cells.add("${data.invoiceamount}\n${data.daikaiamount}")
            cells.add(getTimeString(data))
            cells.add("${data.convertfactor ?: "--"}")
            dataList.add(data.copy(cells = cells))
        }
        return dataList
    }

    /**
     * Same cells as getSomePriceRightData, except that the qty over unpricedqty cell is not third.
     * It is added last instead, without enumdicname, so column positions differ between the two
     * tabs.
     */
    fun getSettlementRightData(respData: List<ContractData>): List<ContractData> {
        val dataList = arrayListOf<ContractData>()
        for (data in respData) {
            val cells = arrayListOf<String>()
            cells.add("${data.deliverygoodsname}\n${data.wrstandardname}")
            cells.add("${data.goodsname?.let { isBlankString(it) }}\n${data.pricemove}")
            cells.add("${data.pricedqty}${data.enumdicname}\n${data.unsureqty}${data.enumdicname}")
            cells.add("${data.payamount}\n${data.unpayamount}")
            cells.add("${data.invoiceamount}\n${data.daikaiamount}")
            cells.add(getTimeString(data))
            cells.add("${data.convertfactor ?: "--"}")
            cells.add("${data.qty}\n${data.unpricedqty}")
            dataList.add(data.copy(cells = cells))
        }
        return dataList
    }

    /**
     * Keeps only contracts whose contracctstatus is "2" or "3". Each kept contract gets its status
     * label first, then the same eight cells as the pricing tab. The output can be shorter than
     * the input, so its positions need not match the server list.
     */
    fun getAllRightData(respData: List<ContractData>): List<ContractData> {
        val dataList = arrayListOf<ContractData>()
        for (data in respData) {
            if (data.contracctstatus == "2" || data.contracctstatus == "3"){
                val cells = arrayListOf<String>()
                cells.add(ViewEnumUtils.getContractStatus(data.contracctstatus ?: ""))
                cells.add("${data.deliverygoodsname}\n${data.wrstandardname}")
                cells.add("${data.goodsname?.let { isBlankString(it) }}\n${data.pricemove}")
                cells.add("${data.qty}${data.enumdicname}\n${data.unpricedqty}${data.enumdicname}")
                cells.add("${data.pricedqty}${data.enumdicname}\n${data.unsureqty}${data.enumdicname}")
                cells.add("${data.payamount}\n${data.unpayamount}")
                cells.add("${data.invoiceamount}\n${data.daikaiamount}")
                cells.add(getTimeString(data))
                cells.add("${data.convertfactor ?: "--"}")
                dataList.add(data.copy(cells = cells))
            }
        }
        return dataList
    }

    /**
     * Returns startdate~enddate over deliverystartdate~deliveryenddate, each cut to the characters
     * at indices 5 through 9, which is the MM-dd part of a yyyy-MM-dd value. Null or empty values
     * show "--", and a non-empty value shorter than ten characters makes substring throw.
     */
    fun getTimeString(data: ContractData): String {
        val effectStartDate =
            if (data.deliverystartdate.isNullOrEmpty()) "--" else data.deliverystartdate!!.substring(5, 10)
        val effectEndDate =
            if (data.deliveryenddate.isNullOrEmpty()) "--" else data.deliveryenddate!!.substring(5, 10)
        val startDate = if (data.startdate.isNullOrEmpty()) "--" else data.startdate!!.substring(5, 10)
        val endDate = if (data.enddate.isNullOrEmpty()) "--" else data.enddate!!.substring(5, 10)

        return "${startDate}~${endDate}\n${effectStartDate}~${effectEndDate}"
    }

    /**
     * Flips indexSelect for the row at index in the list chosen by type: "1" for all, "2" for
     * pricing, "3" for settlement. 0 becomes 1, and any other value becomes 0. The list is then
     * posted as a new list. A null current list posts an empty list, an out-of-range index posts
     * the list unchanged, and an unknown type does nothing.
     */
    fun resetDataList(index: Int, type: String) {
        val resetList = arrayListOf<ContractData>()
        when (type) {
            "1" -> {
                allDataList.value?.forEach {
                    // indexOf uses data-class equality and returns the first match. So when rows
                    // are equal, an index pointing at the first of them toggles all of them, and
                    // an index pointing at a later one toggles none.
                    if (index == allDataList.value?.indexOf(it)) {
                        resetList.add(if (it.indexSelect == 0) it.copy(indexSelect = 1) else it.copy(indexSelect = 0))
                    } else {
                        resetList.add(it)
                    }
                }
                allDataList.postValue(resetList)
            }
            "2" -> {
                forSomePriceDataList.value?.forEach {
                    if (index == forSomePriceDataList.value?.indexOf(it)) {
                        resetList.add(if (it.indexSelect == 0) it.copy(indexSelect = 1) else it.copy(indexSelect = 0))
                    } else {
                        resetList.add(it)
                    }
                }
                forSomePriceDataList.postValue(resetList)
            }
            "3" -> {
                settlementDataList.value?.forEach {
                    if (index == settlementDataList.value?.indexOf(it)) {
                        resetList.add(if (it.indexSelect == 0) it.copy(indexSelect = 1) else it.copy(indexSelect = 0))
                    } else {
                        resetList.add(it)
                    }
                }
                settlementDataList.postValue(resetList)
            }
        }
    }

    /**
     * Loads pricing applications for the contract relatedid and posts them newest applytime first.
     * The user key is sent as UserId, not userid as in the contract queries, and a null list on
     * success posts null.
     */
    fun queryBusinessDJ(relatedid: String) {
        val param = mutableMapOf<String, String>()
        val userid = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["UserId"] = userid
        param["relatedid"] = relatedid
        MyApplication.instance?.apply {
            businessManager?.queryBusinessDJ(param) { isSuccess, list, msg ->
                if (isSuccess) {
                    val sortedList = list?.toArrayList()
                    sortedList?.sortWith { p0, p1 ->
                        TimeUtils.string2Millis(p1.applytime).compareTo(TimeUtils.string2Millis(p0.applytime))
                    }
                    somePriceList.postValue(sortedList)
                }
            }
        }
    }

    /**
     * Works like queryBusinessDJ but calls queryBusinessJSEx and posts to settlementList.
     */
    fun queryBusinessJS(relatedid: String) {
        val param = mutableMapOf<String, String>()
        val userid = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["UserId"] = userid
        param["relatedid"] = relatedid
        MyApplication.instance?.apply {
            businessManager?.queryBusinessJSEx(param) { isSuccess, list, msg ->
                if (isSuccess) {
                    val sortedList = list?.toArrayList()
                    sortedList?.sortWith { p0, p1 ->
                        TimeUtils.string2Millis(p1.applytime).compareTo(TimeUtils.string2Millis(p0.applytime))
                    }
                    settlementList.postValue(sortedList)
                }
            }
        }
    }

    /**
     * Posts payment records in server order. A null list posts null, and a failure posts nothing.
     */
    fun queryBusinessKx(relatedid: String) {
        val param = mutableMapOf<String, String>()
        val userid = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["UserId"] = userid
        param["relatedid"] = relatedid
        MyApplication.instance?.apply {
            financialManager?.queryBusinessKx(param) { isSuccess, list, msg ->
                if (isSuccess) {
                    paymentList.postValue(list?.toMutableList())
                }
            }
        }
    }

    /**
     * Posts invoice records in server order. A null list posts null, and a failure posts nothing.
     */
    fun queryBusinessFp(relatedid: String) {
        val param = mutableMapOf<String, String>()
        val userid = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["UserId"] = userid
        param["relatedid"] = relatedid
        MyApplication.instance?.apply {
            financialManager?.queryBusinessFp(param) { isSuccess, list, msg ->
                if (isSuccess) {
                    invoiceList.postValue(list?.toMutableList())
                }
            }
        }
    }

    /**
     * Looks up the change log by RelatedId alone, without the user id that the other detail
     * queries send.
     */
    fun queryChangeLog(RelatedId: String) {
        val param = mutableMapOf<String, String>()
        param["RelatedId"] = RelatedId
        MyApplication.instance?.apply {
            commonManager?.queryChangeLog(param) { isSuccess, list, msg ->
                if (isSuccess) {
                    changeLogDataList.postValue(list?.toMutableList())
                }
            }
        }
    }

    /**
     * type "1" requests inouttype values 1 and 3, and any other type requests 2 and 4, as one
     * comma-separated parameter. A null spotcontractid is sent as empty text.
     */
    fun queryAreaStockApply(type: String, data: ContractData) {
        val param = mutableMapOf<String, String>()
        val userid = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["userid"] = userid
        if (type == "1") {
            param["inouttype"] = "1,3"
        } else {
            param["inouttype"] = "2,4"
        }
        param["spotcontractid"] = data.spotcontractid ?: ""
        MyApplication.instance?.apply {
            warehouseManager?.queryAreaStockApply(param) { isSuccess, list, msg ->
                if (isSuccess) {
                    applyRecordDataList.postValue((getapplyRecordRightData(list ?: arrayListOf())).toMutableList())
                }
            }
        }
    }

    /**
     * Seven cells per apply record: standard name, in/out label over qty rounded to two places
     * with enumdicname, status label, contract number, model over brand, wrstandardcode, and
     * applicant over auditor. A null inouttype shows as the text null, while a null status,
     * contract number or code shows "--".
     */
    private fun getapplyRecordRightData(respData: List<AreaStockApplyData>): List<AreaStockApplyData> {
        val dataList = arrayListOf<AreaStockApplyData>()
        for (data in respData) {
            val cells = arrayListOf<String>()
            cells.add(data.wrstandardname ?: "--")
            val inoutType = data.inouttype?.let { inouttype(it) }
            cells.add("${inoutType}\n${NumberUtils.roundNum(data.qty, 2)}${data.enumdicname}")  //提货数量
            val status = data.applystatus?.let { inventoryapplystatus(it) } ?: "--" //提货申请状态
            cells.add(status)
            cells.add(data.contractno ?: "--") //对应现货合同编号
            cells.add("${data.modelname}\n${data.brandname}")
            cells.add(data.wrstandardcode ?: "--") //仓单号
            cells.add("${data.applyname}\n${data.auditname}")
            dataList.add(data.copy(cells = cells))
        }
        return dataList
    }

    /**
     * Loads the apply record columns for table key title, posts them sorted by orderindex as in
     * queryTitle, and then calls queryAreaStockApply with type and data. A failed call loads
     * neither the columns nor the records. A null definition list still posts null columns and
     * loads the records.
     */
    fun queryInventoryTitle(title: String, type: String, data: ContractData) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = title
        params["tableType"] = "3"
        MyApplication.instance?.apply {
            commonManager?.queryTableDefine(params) { isSuccess, list, message ->
                if (isSuccess) {
                    val arrayList = list?.firstOrNull()?.columns?.toArrayList()
                    arrayList?.sortWith { t1, t2 ->
                        var first = 0
                        var second = 0
                        if (t1.orderindex != null) {
                            first = t1.orderindex!!.toIntOrNull() ?: 0
                        }
                        if (t2.orderindex != null) {
                            second = t2.orderindex!!.toIntOrNull() ?: 0
                        }
                        first - second
                    }
                    applyRecordTitle.postValue(arrayList)
                    queryAreaStockApply(type, data)
                }
            }
        }
    }

}
