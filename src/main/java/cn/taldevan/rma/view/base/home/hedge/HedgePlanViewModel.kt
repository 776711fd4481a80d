/*
 * Serves a hedge-plan screen by fetching plans, delivery varieties, trading accounts and account
 * managers through the application's managers and publishing each response into its own LiveData
 * for the screen to observe. Only successful responses change state, so a failed call leaves the
 * previous value in place. Picker helpers turn the fetched data into SelectData entries, and some
 * of them read the current LiveData value, so the matching query must have delivered first. The
 * two order calls mark loadingDialogStatus as in flight at once, then post success or failure when
 * the hedge manager answers.
 */
package cn.taldevan.rma.view.base.home.hedge

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.business.hedge.HedgePlanInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.HedgePlanData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class HedgePlanViewModel: BaseViewModel() {
    /**
     * Set to in flight with a direct assignment, so orderHedge and orderOneHedge must be called on
     * the main thread; the final success or failure is posted from the callback.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Plans for tab type "0", fetched with statuses 0 and 6 and sorted by updatetime, newest
     * first.
     */
    val unSubmitList = MutableLiveData<MutableList<HedgePlanData>>()
    /**
     * Plans for tab type "1", fetched with statuses 1 and 4 and sorted by audittime, newest first.
     */
    val toAuditList = MutableLiveData<MutableList<HedgePlanData>>()
    /**
     * Plans for tab type "2", fetched with status 2 and sorted by updatetime, newest first.
     */
    val executionList = MutableLiveData<MutableList<HedgePlanData>>()
    /**
     * Raw varieties from queryWrStandardList; wrStandardList is built from the same response in
     * the same callback.
     */
    val wrStandardDataList = MutableLiveData<List<DeliveryGoodsData>>()
    /**
     * The same varieties as picker entries, each with its unit (agreeunit).
     */
    val wrStandardList = MutableLiveData<List<SelectData>>()
    /**
     * First detail record from the last queryWrStandardDetail, or null when the response list was
     * empty or null.
     */
    val wrStandardDataDetail = MutableLiveData<DeliveryGoodsDetailData>()
    /**
     * Main accounts and their sub-accounts flattened into one list by resetAccMgrTaaccount.
     */
    val futureDataList = MutableLiveData<List<AccMgrTaaccountSonData>>()
    val tradingAccountManagerList = MutableLiveData<List<AccMgrLoginUserData>>()

    /**
     * Asks the account manager for managers of the logged-in user with query type 2. A missing
     * user id or user type is sent as the text "null", because toString on a nullable value gives
     * that text.
     */
    fun queryTradingAccMgrLoginUser() {
        val param = mutableMapOf<String, String>().apply {
            put("userid", GlobalDataCollection.instance?.loginRsp?.userID.toString())
            put("querytype", "2")
            put("usertype", GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString())
        }
        MyApplication.instance?.accountManager?.queryAccMgrLoginUser(param) { isSuccess, list, _ ->
            if (isSuccess) {
                tradingAccountManagerList.postValue(list)
            }
        }
    }

    /**
     * Reads the current manager list, so it returns an empty list until
     * queryTradingAccMgrLoginUser has delivered; null role fields become empty strings.
     */
    fun getCanSelectTradingAccountList(): MutableList<SelectData> {
        val accountList = mutableListOf<SelectData>()
        tradingAccountManagerList.value?.forEach {
            val selectData = SelectData(
                it.roleid ?: "",
                it.rolename ?: ""
            )
            accountList.add(selectData)
        }
        return accountList
    }

    /**
     * Keeps at most one selected row in the list picked by type: the row at index flips its
     * indexSelect and every other row is cleared. For example, index 1 turns flags [1,0,0] into
     * [0,1,0], and index 1 again turns [0,1,0] into [0,0,0]. An index outside the list clears
     * every row, and an unknown type posts nothing.
     */
    fun resetDataList(index: Int, type: String) {
        var arrayList = mutableListOf<HedgePlanData>()
        when (type) {
            "0" -> {
                unSubmitList.value?.forEach {
                    if(index == unSubmitList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            // Rows are rebuilt with copy, so the posted list holds new objects
                            // rather than edited ones.
                            arrayList.add(it.copy(indexSelect = 1))
                        }else {
                            arrayList.add(it.copy(indexSelect = 0))
                        }
                    }else {
                        arrayList.add(it.copy(indexSelect = 0))
                    }
                }
                // postValue applies later, so reading unSubmitList.value right after this call can
                // still return the old list.
                unSubmitList.postValue(arrayList)
            }
            "1" -> {
                toAuditList.value?.forEach {
                    if(index == toAuditList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            arrayList.add(it.copy(indexSelect = 1))
                        }else {
                            arrayList.add(it.copy(indexSelect = 0))
                        }
                    }else {
                        arrayList.add(it.copy(indexSelect = 0))
                    }
                }
                toAuditList.postValue(arrayList)
            }
            "2" -> {
                executionList.value?.forEach {
                    if(index == executionList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            arrayList.add(it.copy(indexSelect = 1))
                        }else {
                            arrayList.add(it.copy(indexSelect = 0))
                        }
                    }else {
                        arrayList.add(it.copy(indexSelect = 0))
                    }
                }
                executionList.postValue(arrayList)
            }
        }
    }

    /**
     * Type "0" and "1" each ask for two statuses; any other type is sent as the status itself, but
     * only "0", "1" and "2" lead to a posted list.
     */
    fun queryHedegList(type: String) {
        val param = mutableMapOf<String, String>().apply {
            put("userid", GlobalDataCollection.instance?.loginRsp?.userID.toString())
            if (type == "0") {
                put("hedgeplanstatus", "0,6")
            }else if (type == "1") {
                put("hedgeplanstatus", "1,4")
            }else {
                put("hedgeplanstatus", type)
            }
        }
        MyApplication.instance?.hedgeManager?.queryHedgeList(param) {isSuccess, list, _ ->
            if (isSuccess) {
                // newest first
                val listItem = when (type) {
                    "0" -> { list?.toArrayList()?.apply {
                        sortByDescending { o1 ->
                            TimeUtils.string2Millis(o1.updatetime)
                        }
                    } }
                    "1" -> { list?.toArrayList()?.apply {
                        sortByDescending { o2 ->
                            TimeUtils.string2Millis(o2.audittime)
                        }
                    } }
                    "2" -> { list?.toArrayList()?.apply {
                        sortByDescending { o3 ->
                            TimeUtils.string2Millis(o3.updatetime)
                        }
                    } }
                    else -> null
                }
                // A null or unknown-type response gives a null listItem, and for the three known
                // types that null is posted as the list value.
                when (type) {
                    "0" -> unSubmitList.postValue(listItem)
                    "1" -> toAuditList.postValue(listItem)
                    "2" -> executionList.postValue(listItem)
                }
            }
        }
    }

    fun queryWrStandardList() {
        val param = mutableMapOf<String, String>().apply {
            put("userid", GlobalDataCollection.instance?.loginRsp?.userID.toString())
            // User type becomes an empty string when userAccountData is null.
            put("usertype", GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: "")
        }
        MyApplication.instance?.commodityManager?.queryDeliveryGoods(param) { isSuccess, list, _ ->
            if (isSuccess) {
                wrStandardDataList.postValue(list)
                // selectSpotVarietiesList keeps the input order and size, so entry i matches l[i]
                // and can take that variety's agreeunit.
                wrStandardList.postValue(list?.let { l -> selectSpotVarietiesList(l).onEachIndexed { i, d -> d.agreeunit = l[i].agreeunit ?: "" } })
            }
        }
    }

    /**
     * Maps each variety, in order, to a SelectData entry; the variety id fills both the first and
     * the sixth argument, and null fields become empty strings.
     */
    fun selectSpotVarietiesList(dataList: List<DeliveryGoodsData>): ArrayList<SelectData> {
        val selectDataList = ArrayList<SelectData>()
        dataList.forEach {
            val selectData = SelectData(
                it.deliverygoodsid ?: "",
                it.deliverygoodsname ?: "",
                "0",
                "",
                "",
                it.deliverygoodsid ?: "",
                it.areauserid ?: "",
                it.enumdicname ?: ""
            )
            selectDataList.add(selectData)
        }
        return selectDataList
    }

    /**
     * Fetches the detail for one variety id; the result reaches the screen only through
     * wrStandardDataDetail.
     */
    fun queryWrStandardDetail(deliverygoodsid: String) {
        val param = mutableMapOf<String, String>().apply {
            put("userid", GlobalDataCollection.instance?.loginRsp?.userID.toString())
            put("usertype", GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: "")
            put("deliverygoodsid", deliverygoodsid)
        }
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(param) { isSuccess, list, _ ->
            if (isSuccess) {
                wrStandardDataDetail.postValue(list?.firstOrNull())
            }
        }
    }

    /**
     * Builds one entry per element of wdlst, carrying its enumdicname and vatrate, and returns an
     * empty list when wdlst is null.
     */
    fun selectWrStandardModel(data: DeliveryGoodsDetailData): ArrayList<SelectData> {
        val selectDataList = ArrayList<SelectData>()
        data.wdlst?.forEach {
            val selectData = SelectData(
                it.wrstandardid ?: "",
                it.wrstandardcode ?: "",
                "0",
                "",
                "",
                "",
                "",
                it.enumdicname ?: "",
                it.vatrate ?: ""
            )
            selectDataList.add(selectData)
        }
        return selectDataList
    }

    fun queryAccMgrTaaccount() {
        val param = mutableMapOf<String, String>().apply {
            put("userid", GlobalDataCollection.instance?.loginRsp?.userID.toString())
        }
        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(param) { isSuccess, list, _ ->
            if (isSuccess) {
                // A null list is replaced by an empty one, so a successful but empty response
                // still posts an empty futureDataList.
                resetAccMgrTaaccount(list ?: mutableListOf())
            }
        }
    }

    /**
     * Each main account is placed before its sub-accounts. For example, A with subs a1 and a2,
     * then B with no subs, gives [A, a1, a2, B]. A missing main account is replaced by an empty
     * AccMgrTaaccountSonData, so its sub-accounts still follow a placeholder.
     */
    fun resetAccMgrTaaccount(oldList: List<AccMgrTaaccountData>) {
        val list = mutableListOf<AccMgrTaaccountSonData>()
        oldList.forEach {
            list.add(it.mainAcc ?: AccMgrTaaccountSonData())
            it.subacclist?.forEach { data ->
                list.add(data)
            }
        }
        futureDataList.postValue(list)
    }

    /**
     * Maps accounts to id and name entries, keeping their order, with nulls becoming empty
     * strings.
     */
    fun selectAccMgrTaaccount(list: List<AccMgrTaaccountSonData>): ArrayList<SelectData> {
        val selectList = arrayListOf<SelectData>()
        list.forEach {
            val selectData = SelectData(it.accountid ?: "", it.accountname ?: "")
            selectList.add(selectData)
        }
        return selectList
    }

    /**
     * Sends the plan through the hedge manager with the given operate type and remark. The
     * callback runs isSuccess(true) only on success; on failure it only posts the failed state
     * with the server message, or with a default text when there is none.
     */
    fun orderHedge(
        hedgePlanData: HedgePlanInfo = HedgePlanInfo(),
        hedgePlanID: Long = 0L,
        operateType: Int = 0,
        remark: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The manager call is started inside GlobalScope, so it is not cancelled when this view
        // model is cleared, and its results are posted rather than assigned.
        GlobalScope.launch {
            MyApplication.instance?.hedgeManager?.orderHedge(
                hedgePlanData,
                hedgePlanID,
                operateType,
                remark
            ) { result, exception ->
                if (result) {
                    ToastUtils.showLong("请求成功")
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                }else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }


    /**
     * Works like orderHedge, but it calls the manager's orderOneHedge and has the same loading,
     * toast and callback rules.
     */
    fun orderOneHedge(
        hedgePlanData: HedgePlanInfo = HedgePlanInfo(),
        hedgePlanID: Long = 0L,
        operateType: Int = 0,
        remark: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.hedgeManager?.orderOneHedge(
                hedgePlanData,
                hedgePlanID,
                operateType,
                remark
            ) { result, exception ->
                if (result) {
                    ToastUtils.showLong("请求成功")
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                }else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * Builds one entry per "paycurrency" enum item, with the item name first and its dictionary
     * name second; it returns empty when the enum list is unavailable.
     */
    fun getSelectCurreryIdData(): List<SelectData> {
        val selectType = mutableListOf<SelectData>()
        GlobalDataCollection.instance?.getEnumList("paycurrency")?.forEach {
            selectType.add(SelectData(it.enumitemname,it.enumdicname))
        }
        return selectType
    }

    /**
     * Saves (PbRequest.Save) or submits (PbRequest.Submit) the plan, id 0 being a new one, and
     * waits for the server's answer.
     */
    suspend fun applysaveOrUpdateHedgePlan(id: Long, info: HedgePlanInfo, request: PbRequest): HedgePlanResult =
        suspendCoroutine { cont ->
            MyApplication.instance?.hedgeManager?.orderHedge(info, id, request.operateType) { result, error ->
                cont.resume(HedgePlanResult(result, error?.message))
            } ?: cont.resume(HedgePlanResult(false))
        }
}
