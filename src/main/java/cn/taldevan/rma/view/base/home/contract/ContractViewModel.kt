/*
 * Holds the spot contract screens' state as LiveData for the views to observe: titles and rows of
 * the four lists keyed by query type, the form's option sources, and a loading status. Each
 * request goes through a manager reached from MyApplication.instance, and its callback posts the
 * result. queryTitle ends by calling queryContract, so a list's titles are posted before its rows
 * are requested, and resetDataList works on rows queryContract already posted. Contract operations
 * funnel through orderContract or orderOneContract, which mark the loading status in flight before
 * launching and post success or failure afterwards. The selection getters rebuild their SelectData
 * lists on every read from whatever the matching LiveData holds at that moment.
 */
package cn.taldevan.rma.view.base.home.contract

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.business.contract.SpotContractInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.global.data.RootUserAccountData
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * 现货合同: the four lists of ContractActivity — "1" 未提交, "2" 待审核, "3" 履约中, "4" 已完成 — with
 * their column titles, the contract operations of the detail screen, and the option lists of the
 * contract form.
 */
class ContractViewModel : BaseViewModel() {
    /**
     * The loading dialog a screen binds to reads this: inFlight when an operation starts, then
     * success or failed when it ends. Failed list queries also land here.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Column titles of each list, already sorted by orderindex, paired with the row lists below by
     * the same query type.
     */
    val unSubmitTitle = MutableLiveData<List<ColumnsData>>()
    val toAuditTitle = MutableLiveData<List<ColumnsData>>()
    val performanceTitle = MutableLiveData<List<ColumnsData>>()
    val finishTitle = MutableLiveData<List<ColumnsData>>()

    /**
     * Rows of each list after resetContraData has filled their cells. listFor maps a query type to
     * one of these four.
     */
    val unSubmitList = MutableLiveData<List<ContractData>>()
    val toAuditList = MutableLiveData<List<ContractData>>()
    val performanceList = MutableLiveData<List<ContractData>>()
    val finishList = MutableLiveData<List<ContractData>>()

    // 业务员/跟单员 (business login users) and 交易员 (trading login users), grouped by role
    val businessPersonsList = MutableLiveData<List<AccMgrLoginUserData>>()
    val tradingPersonsList = MutableLiveData<List<AccMgrLoginUserData>>()
    /**
     * Flat list of main and sub trading accounts produced by queryAccMgrTaaccount.
     */
    val futureDataList = MutableLiveData<List<AccMgrTaaccountSonData>>()

    /**
     * Single values and option sources of the contract form, each filled by the query of matching
     * name below. pricingType is never written by this class.
     */
    val rootUserAccountData = MutableLiveData<RootUserAccountData>()
    val normalUserInfoList = MutableLiveData<List<UserInfoData>>()
    val normalTradeDataList = MutableLiveData<List<PaAreaSubjectData>>()
    val deliveryGoodsList = MutableLiveData<List<DeliveryGoodsData>>()
    val deliveryGoodsDetailsData = MutableLiveData<DeliveryGoodsDetailData>()
    val pricingType = MutableLiveData<SelectData>()

    /**
     * Any type outside "1" to "4" yields null, so queryContract drops the rows and resetDataList
     * returns without posting.
     */
    private fun listFor(type: String) = when (type) {
        "1" -> unSubmitList
        "2" -> toAuditList
        "3" -> performanceList
        "4" -> finishList
        else -> null
    }

    /**
     * Loads the column titles of a list, then the list itself; type is the list ("1" to "4").
     */
    fun queryTitle(tableKey: String, type: String) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        // Titles are posted only on success, but queryContract runs either way, so a failed title
        // request still loads the rows.
        MyApplication.instance?.commonManager?.queryTableDefine(params) { isSuccess, data, _ ->
            if (isSuccess) {
                // Only the first returned table is used. Columns sort ascending by orderindex,
                // with a missing or non-numeric index counted as 0, so orderindex "3", null, "1"
                // sort to null, "1", "3".
                val list = data?.firstOrNull()?.columns?.sortedBy { it.orderindex?.toIntOrNull() ?: 0 }
                // An unknown type posts no titles, and the queryContract call after this still
                // runs.
                when (type) {
                    "1" -> unSubmitTitle.postValue(list)
                    "2" -> toAuditTitle.postValue(list)
                    "3" -> performanceTitle.postValue(list)
                    "4" -> finishTitle.postValue(list)
                }
            }
            queryContract(type)
        }
    }

    fun queryContract(type: String) {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        // querytype is the list type itself, so the same string picks both the server's list and
        // the LiveData it lands in.
        params["querytype"] = type
        MyApplication.instance?.contractManager?.queryContract(params) { isSuccess, data, error ->
            if (isSuccess) {
                // Unsubmitted contracts newest edit first, the others newest audit first
                val list = data?.sortedByDescending {
                    // Times are turned into epoch millis with TimeUtils' default pattern, so rows
                    // compare by instant rather than as text.
                    TimeUtils.string2Millis(if (type == "1") it.updatetime else it.audittime)
                } ?: listOf()
                // A null response body becomes an empty list, so observers get an empty list
                // instead of no update.
                listFor(type)?.postValue(resetContraData(list))
            } else {
                // On failure the list keeps its previous value and only the loading status
                // changes.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "")))
            }
        }
    }

    /**
     * Nine "top\nbottom" cells per contract, in the order of the sorted title columns.
     */
    fun resetContraData(respData: List<ContractData>): List<ContractData> {
        // Each row is copied with its cells set. Each cell holds two lines split by "\n", and the
        // sorted title columns must follow the same order for headers and cells to line up.
        return respData.map {
            val cells = arrayListOf<String>()
            // For contracttype "1" the counterparty shown is the seller, otherwise the buyer.
            cells.add("${if (it.contracttype == "1") it.sellusername else it.buyusername}\n${it.qty}${it.enumdicname}")
            cells.add("${it.deliverygoodsname}\n${it.wrstandardname}")
            // Any biztype other than "1", null included, shows 套利.
            cells.add("${if (it.biztype == "1") "套保" else "套利"}\n${it.convertfactor}")
            cells.add("${ViewEnumUtils.getPriceType(it.pricetype ?: "")}\n${it.goodsname?.isBlankString()}")
            cells.add("${it.price}\n${it.pricemove}")
            cells.add("${it.amount}\n${it.margin}")
            // Contract period, then delivery period, each as a month-day range.
            cells.add("${it.startdate?.isShowTimeString("MM-dd")}~${it.enddate?.isShowTimeString("MM-dd")}\n${it.deliverystartdate?.isShowTimeString("MM-dd")}~${it.deliveryenddate?.isShowTimeString("MM-dd")}")
            cells.add("${it.saleuserlogincode?.isBlankString()}\n${it.meruserlogincode?.isBlankString()}")
            cells.add("${it.tradeuserlogincode?.isBlankString()}\n${it.currencyname}")
            it.copy(cells = cells)
        }
    }

    /**
     * Opens or closes the row at index of list type; every other row closes.
     */
    fun resetDataList(index: Int, type: String) {
        // Unknown types return without posting.
        val live = listFor(type) ?: return
        // Toggles one row open. With indexSelect [0,1,0], index 1 gives [0,0,0], because tapping
        // the open row closes it, and index 2 gives [0,0,1]. An index out of range closes every
        // row.
        live.postValue(live.value?.mapIndexed { i, it ->
            it.copy(indexSelect = if (i == index && it.indexSelect == 0) 1 else 0)
        })
    }

    /**
     * Sends a spot contract operation. operatetype: "1" save, "2" submit, "3" delete, "4" order
     * from the detail screen, "5" check, "6" reject, "7" cancel, "8" complete. result hears only
     * success; a failure shows through loadingDialogStatus.
     */
    fun orderContract(contractInfo: SpotContractInfo = SpotContractInfo(), operatetype: String,
                      remark: String = "", spotcontractid: String = "", result: (Boolean) -> Unit) {
        // Set directly rather than posted, so the dialog shows before the coroutine starts. This
        // means the call must come from the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // Launched on GlobalScope, so the request does not end when this ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.instance?.contractManager?.orderContract(contractInfo, operatetype, remark, spotcontractid) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The success status is posted before result runs, so the dialog update is
                    // queued even if result finishes the activity.
                    result(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "")))
                }
            }
        }
    }

    /**
     * The same operation through the manager's other request (orderOneContract).
     */
    fun orderOneContract(contractInfo: SpotContractInfo = SpotContractInfo(), type: String,
                         remark: String = "", spotcontractid: String = "", result: (Boolean) -> Unit) {
        // Same main-thread rule as orderContract.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.contractManager?.orderOneContract(contractInfo, type, remark, spotcontractid) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    result(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "")))
                }
            }
        }
    }

    /**
     * These wrappers send the Int id as its decimal text with an empty SpotContractInfo. onSuccess
     * runs only when orderContract reports success.
     */
    fun contractReject(contractid: Int, remark: String, onSuccess: () -> Unit) {
        orderContract(operatetype = "6", remark = remark, spotcontractid = contractid.toString()) { onSuccess() }
    }

    /**
     * Cancel is type "7", with no remark.
     */
    fun byContracttoCancel(contractid: Int, onSuccess: () -> Unit) {
        orderContract(operatetype = "7", spotcontractid = contractid.toString()) { onSuccess() }
    }

    /**
     * Complete is type "8", with no remark.
     */
    fun byContracttoComplete(contractid: Int, onSuccess: () -> Unit) {
        orderContract(operatetype = "8", spotcontractid = contractid.toString()) { onSuccess() }
    }

    /** 业务账户 (salesmen, merchandisers) */
    fun queryAccMgrLoginUser() = queryLoginUser("1", businessPersonsList)

    /** 交易用户 */
    fun queryTradingAccMgrLoginUser() = queryLoginUser("2", tradingPersonsList)

    /**
     * Both role lists use this one request, differing only in querytype. The usertype here comes
     * from loginQueryData's userInfo, not from userAccountData as elsewhere. A failure leaves the
     * target unchanged.
     */
    private fun queryLoginUser(querytype: String, target: MutableLiveData<List<AccMgrLoginUserData>>) {
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["querytype"] = querytype
        param["usertype"] = GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString()
        MyApplication.instance?.accountManager?.queryAccMgrLoginUser(param) { isSuccess, list, _ ->
            if (isSuccess) target.postValue(list)
        }
    }

    /**
     * Login users of the loaded groups whose role types hold roleType ("22" 业务员, "23" 跟单员;
     * null for all), as "name-code".
     */
    private fun personsOf(groups: List<AccMgrLoginUserData>?, roleType: String?): List<SelectData> =
        groups.orEmpty().flatMap { it.userlist.orEmpty() }
            .filter { roleType == null || it.roletype?.contains(roleType) == true }
            .distinctBy { it.loginid }
            .map { SelectData(it.loginid ?: "", "${it.accountname}-${it.logincode}") }

    /**
     * Recomputed on each read, so a dialog opened before queryAccMgrLoginUser returns gets an
     * empty list. A user with roletype "22,23" listed in two groups appears once in each list,
     * because the filter is a substring test and duplicates are dropped by loginid.
     */
    val selectSalesmanData: List<SelectData> get() = personsOf(businessPersonsList.value, "22")
    val selectMerchandiserData: List<SelectData> get() = personsOf(businessPersonsList.value, "23")
    /**
     * A null roleType keeps every trading user.
     */
    val canSelectTradingAccountList: List<SelectData> get() = personsOf(tradingPersonsList.value, null)

    fun queryAccMgrTaaccount() {
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Groups [{main M1, subs S1, S2}, {no main, no subs}] give [M1, S1, S2, blank]. A group
        // without mainAcc adds an empty placeholder entry.
        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(param) { isSuccess, list: List<AccMgrTaaccountData>?, _ ->
            if (isSuccess) {
                // Each group's main account followed by its sub accounts
                futureDataList.postValue(list.orEmpty().flatMap { listOf(it.mainAcc ?: AccMgrTaaccountSonData()) + it.subacclist.orEmpty() })
            }
        }
    }

    fun queryRootUserAccount() {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Only the first account is posted. An empty or failed reply leaves the previous value.
        MyApplication.instance?.accountManager?.queryRootUserAccount(params) { success, t, _ ->
            if (success && (t?.size ?: 0) > 0) rootUserAccountData.postValue(t?.get(0))
        }
    }

    /** 正常 customers, the counterparties a contract can name */
    fun queryUserInfo() {
        val map = mutableMapOf<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["querytype"] = "3"
        MyApplication.instance?.customerManage?.queryUserInfo(map) { isSuccess, list, _ ->
            if (isSuccess) normalUserInfoList.postValue(list)
        }
    }

    /**
     * The label prefers customername, then username, then an empty string.
     */
    fun setSelectCustomerList(list: List<UserInfoData>): List<SelectData> =
        list.map { SelectData(it.userid?.toString() ?: "", it.customername ?: it.username ?: "") }

    /** 正常 trade subjects (交易主体) */
    fun getNormalDataList() {
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["subjectstatus"] = "1"
        MyApplication.instance?.spotManager?.queryPaAreaSubject(param) { isSuc, ret, _ ->
            if (isSuc) normalTradeDataList.postValue(ret)
        }
    }

    fun selectTradeMainList(list: List<PaAreaSubjectData>): List<SelectData> =
        list.map { SelectData(it.subjectid ?: "", it.subjectname ?: "") }

    fun queryDeliveryGoods() {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        // Entries with a null or empty deliverygoodsid are dropped, so every option has an id to
        // pass to queryDeliveryGoodsDetail.
        MyApplication.instance?.commodityManager?.queryDeliveryGoods(params) { success, list, _ ->
            if (success) deliveryGoodsList.postValue(list?.filter { !it.deliverygoodsid.isNullOrEmpty() })
        }
    }

    /**
     * The id, area user and unit are copied onto each option, so a pick carries them to the form.
     */
    fun selectSpotVarietiesList(dataList: List<DeliveryGoodsData>): List<SelectData> =
        dataList.map { SelectData(it.deliverygoodsid ?: "", it.deliverygoodsname ?: "", deliverygoodsid = it.deliverygoodsid ?: "", areauserid = it.areauserid ?: "", enumdicname = it.enumdicname ?: "") }

    /** Brands and models of one spot variety */
    fun queryDeliveryGoodsDetail(deliverygoodsid: String) {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        params["deliverygoodsid"] = deliverygoodsid
        // Only the first detail is posted. An empty reply keeps the previous variety's details, so
        // selectWrsandData still offers the old models.
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(params) { success, list, _ ->
            if (success) list?.firstOrNull()?.let { deliveryGoodsDetailsData.postValue(it) }
        }
    }

    /** The details of an edited contract's variety, read the same way */
    fun queryWrStandardDetail(deliverygoodsid: String) = queryDeliveryGoodsDetail(deliverygoodsid)

    /**
     * A null brand list gives no options.
     */
    fun selectWrStandardBrand(data: DeliveryGoodsDetailData): List<SelectData> =
        data.bdlst.orEmpty().map { SelectData(it.brandid ?: "", it.brandname ?: "") }

    /** 品类: the models of the loaded variety */
    val selectWrsandData: List<SelectData>
        get() = deliveryGoodsDetailsData.value?.wdlst.orEmpty().map {
            // Each model option carries its unit and conversion factor for the form to fill in.
            SelectData(it.wrstandardid ?: "", it.wrstandardname ?: "", enumdicname = it.enumdicname ?: "", convertfactor = it.convertfactor ?: "")
        }

    /** 结算币种 */
    val selectCurreryIdData: List<SelectData>
        get() = GlobalDataCollection.instance?.getEnumList("paycurrency").orEmpty().map { SelectData(it.enumitemname, it.enumdicname) }

    /** 点价合约: the goods of the goods table */
    fun setSelectGoodsList(): List<SelectData> =
        DataBase.instance.goodsInfoDao().all.map { SelectData(it.goodsid.toString(), "${it.goodscode}/${it.goodsname}", goodsCode = it.goodscode ?: "") }
}
