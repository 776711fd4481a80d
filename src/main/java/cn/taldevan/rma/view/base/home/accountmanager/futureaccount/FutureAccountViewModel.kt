/*
 * Backs the futures account screens by holding the loaded futures companies, account details,
 * trade templates and traders as LiveData, along with the entries currently selected in the
 * pickers. Each query builds a string parameter map, usually with the logged-in user id, and
 * passes it to a manager from MyApplication. The manager's callback posts results into the
 * LiveData fields. queryFuturesCompany can chain into queryAccMgrMainAccountInfo, which picks the
 * selected company by matching fcid against the company list that is currently held. The four
 * write requests share loadingDialogStatus, which moves from inFlight to success or failed, and
 * they call the caller's callback only when the request succeeds.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureaccount

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrMainAccountInfoData
import cn.taldevan.rma.global.data.AccMgrTaAccountInfoData
import cn.taldevan.rma.global.data.FuturesCompanyData
import cn.taldevan.rma.global.data.TradeConfigTMPData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class FutureAccountViewModel : BaseViewModel() {
    /**
     * Shared by every write request, so a newer request overwrites the state shown for an earlier
     * one.
     */
    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData()

    //期货公司列表
    val futureCompanyList = MutableLiveData<List<FuturesCompanyData>>()

    //期货子账号详情
    val futureAccountDetailsData = MutableLiveData<AccMgrMainAccountInfoData>()

    //当前选中的期货公司
    val selectFuturesCompany = MutableLiveData<SelectData>()

    //当前选中的交易账户
    val selectTradingAccountData = MutableLiveData<SelectData>()

    //期货保证金收取模板列表
    val trademarginConfigTmpDataList = MutableLiveData<List<TradeConfigTMPData>>()

    //期指手续费模版列表
    val tradepoundageConfigTmpDataList = MutableLiveData<List<TradeConfigTMPData>>()


    //当前选中的期货保证金
    val select_futures_margin = MutableLiveData<SelectData>()

    //当前选中的期指手续费
    val select_forward_commission = MutableLiveData<SelectData>()

    //当前在管理后台账号详情 （交易台）

    val AccMgrTaAccountInfoDataList = MutableLiveData<AccMgrTaAccountInfoData>()

    //交易员列表
    val tradingAccountManagerList = MutableLiveData<List<AccMgrLoginUserData>>()

    /**
     *外盘开户请求
     */
    fun hedgeOutMainConfigReq(hedgeaccountcode: String = "", hedgeaccountpwd: String = "", limitnumber: Long = 0,
                              marketid: Long = 0, status: Int =1, accountname: String = "", currencyid: Int=1, outthreshold: Double = 0.0,
                              ismain: Int, parentaccountid: Long = 0, fromaccountid: Long = 0, trademargintmpid: Long = 0,
                              tradefeetmpid: Long = 0, maxsubaccouts: Long = 0, fcid: Long = 0,
                              accountid: Long = 0, relateduserid: Long = 0,isSuccess: (Boolean) -> Unit) {
        // Assigning value sets it synchronously, which LiveData only allows on the main thread, so
        // the in-flight state is in place before the request starts.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The callback may run off the main thread, which is why the results below use postValue.
        GlobalScope.launch {
            // Arguments are forwarded in declaration order; if the application instance or its
            // accountManager is null, no request is made.
            MyApplication.getInstance()?.accountManager?.hedgeOutMainConfigReq(hedgeaccountcode, hedgeaccountpwd, limitnumber, marketid,
                 status, accountname,  currencyid, outthreshold, ismain,
                 parentaccountid, fromaccountid, trademargintmpid, tradefeetmpid,
                 maxsubaccouts, fcid, accountid, relateduserid){ isSuccess, e ->
                if (isSuccess) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller hears only about success; a failure reaches the UI only through
                    // loadingDialogStatus.
                    isSuccess(true)
                } else {
                    // Uses the exception's message when there is one, otherwise the fixed failure
                    // text.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     *管理后台查询期货子账号
     */
    fun queryAccMgrMainAccountInfo(accountid: String) {

        val params = mutableMapOf<String, String>()

        // If no login response is held, the null-safe chain turns into the text "null", which is
        // sent as the user id.
        params["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        params["accountid"] = accountid

        MyApplication.getInstance()?.accountManager?.queryAccMgrMainAccountInfo(params) { isSuccess, dataList, e ->
            if (isSuccess && (dataList?.size ?: 0) > 0) {
                val details = dataList?.get(0)
                futureAccountDetailsData.postValue(details)
                // Matches the record's fcid against the company list held at this moment; if
                // nothing matches, the previous selection stays, and if several match, only the
                // last one posted is delivered.
                futureCompanyList.value?.forEach {
                    if (it.fcid == details?.fcid) {
                        selectFuturesCompany.postValue(SelectData(it.fcid ?: "", it.fcname ?: ""))
                    }
                }
            }
        }
    }

    /**
     *根据fcid查找期货公司
     */
    fun resetAccountfcid() {
        // Uses the current values of both LiveData fields, for example company fcid "7" matching
        // details fcid "7" selects that company's id and name; if either list or details is unset,
        // nothing changes.
        futureCompanyList.value?.forEach {
            if (it.fcid == futureAccountDetailsData.value?.fcid) {
                selectFuturesCompany.postValue(SelectData(it.fcid ?: "", it.fcname ?: ""))
            }
        }
    }

    /**
     *查询期货公司
     */
    fun queryFuturesCompany(accountid: String) {
        // No filter is sent, so the whole company list is requested; accountid is used only to
        // decide on the follow-up query.
        val params = mutableMapOf<String, String>()

        MyApplication.getInstance()?.futureManager?.queryFuturesCompany(params) { isSuccess, dataList, e ->
            if (isSuccess) {
                futureCompanyList.postValue(dataList)
                // With an empty accountid only the list is loaded; otherwise the account details
                // are fetched so the matching company can be selected.
                if (accountid.isNotEmpty()) {
                    queryAccMgrMainAccountInfo(accountid)
                }
            }
        }
    }

    /**
     *查询交易员
     */
    fun queryTradingAccMgrLoginUser(type: String = "", relateduserid: String = "") {

        val params = mutableMapOf<String, String>()

        params["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        // The query type is fixed at "2" for this trader lookup.
        params["querytype"] = "2"
        params["usertype"] = GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype.toString()

        MyApplication.getInstance()?.accountManager?.queryAccMgrLoginUser(params) { isSuccess, dataList, e ->
            if (isSuccess) {
                tradingAccountManagerList.postValue(dataList)
                // Only types "2" and "3" restore a previous selection; any other type just
                // refreshes the list.
                if (type == "2"||type == "3") {
                    resetFutureSonTradingInfo(dataList ?: mutableListOf<AccMgrLoginUserData>(), relateduserid)
                }
            }
        }
    }

    /**
     *根据relateduserid设置选中的交易员
     */
    fun resetFutureSonTradingInfo(dataList: List<AccMgrLoginUserData>, relateduserid: String) {

        dataList.forEach {
            // An entry is selected when its roleid equals relateduserid; a null roleid never
            // matches.
            if (it.roleid.equals(relateduserid)) {
                selectTradingAccountData.postValue(SelectData(it.roleid ?: "", it.rolename ?: ""))
            }
        }

    }

    /**
     *获取可选的期货公司列表
     */
    fun getCanSelectFutureCompanyList(): List<SelectData> {
        val cs = futureCompanyList.value
        val res = mutableListOf<SelectData>()
        cs?.forEach {
            // Only companies whose isvalid is exactly "1" are offered, for example [A with "1", B
            // with "0"] gives [A].
            if (it.isvalid == "1") {
                val roule = SelectData(it.fcid ?: "", it.fcname ?: "")
                res.add(roule)
            }
        }
        return res
    }


    /**
     *获取可选的交易账号列表
     */
    fun getCanSelectTradingAccount(): List<SelectData> {

        val res = mutableListOf<SelectData>()
        val list = tradingAccountManagerList.value
        list?.forEach {
            // Every trader is offered, with no validity filter, and null ids or names become empty
            // strings.
            res.add(SelectData(it.roleid ?: "", it.rolename ?: ""))
        }

        return res
    }


    /**
     *账号操作
     */
    fun TaaccountOperateReq(accountid: Long, isSuccess: (Boolean) -> Unit) {
        // Follows the same in-flight, success and failed sequence as the other write requests.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.getInstance()?.accountManager?.TaaccountOperateReq(accountid) { isreq, e ->
                if (isreq) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     *查询交易手续费以及 保证金
     */
    fun queryTradeConfigTMP() {

        val params = mutableMapOf<String, String>()
        // This query filters by areauserid rather than by userid.
        params["areauserid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()

        MyApplication.getInstance()?.accountManager?.queryTradeConfigTMP(params) { isSuccess, dataList, e ->
            if (isSuccess) {
                // A null list is treated as empty, so both template lists are cleared and the
                // selections are left unchanged.
                setFutureSonSelectData(dataList.orEmpty())
            }
        }
    }

    /**
     *按类型拆分保证金与手续费模板，并默认选中各自第一项
     */
    fun setFutureSonSelectData(dataList: List<TradeConfigTMPData>) {
        val list1 = mutableListOf<TradeConfigTMPData>()
        val list2 = mutableListOf<TradeConfigTMPData>()

        dataList.forEach {
            // Type "1" entries are margin templates and type "2" entries are fee templates; any
            // other type is dropped, for example types [1,2,1,3] give two margin entries and one
            // fee entry.
            if (it.tradeconfigtmptype == "1") {
                list1.add(it)
            } else if (it.tradeconfigtmptype == "2") {
                list2.add(it)
            }
        }

        // Only the first template of each kind is preselected; if a kind has no entries, its
        // earlier selection stays.
        if (list1.isNotEmpty()) {
            select_futures_margin.postValue(SelectData(list1[0].tradeconfigtmpid ?: "", list1[0].tradeconfigtmpname ?: ""))
        }
        if (list2.isNotEmpty()) {
            select_forward_commission.postValue(SelectData(list2[0].tradeconfigtmpid ?: "", list2[0].tradeconfigtmpname ?: ""))
        }
        // The lists are posted after the selections, even when they are empty.
        trademarginConfigTmpDataList.postValue(list1)
        tradepoundageConfigTmpDataList.postValue(list2)
    }

    /**
     *查询交易账号
     */
    fun queryAccMgrTaAccountInfo(accountid: String) {

        val params = mutableMapOf<String, String>()

        params["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        params["accountid"] = accountid

        MyApplication.getInstance()?.accountManager?.queryAccMgrTaAccountInfo(params) { isSuccess, dataList, e ->
            if (isSuccess && !dataList.isNullOrEmpty()) {
                if (dataList?.isNotEmpty() == true) {
                    AccMgrTaAccountInfoDataList.postValue(dataList!![0])
                }
            }
        }
    }

    /**
     *交易台账户划手续费
     */
    fun TaaccountTransfersxmoneyReq(accountid: Long, relateduserid: Long, sxmoney: Double, isSuccess: (Boolean) -> Unit) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // The callback's isSuccess is a Boolean result that shadows the caller's callback
            // parameter inside this block.
            MyApplication.getInstance()?.accountManager?.TaaccountTransfersxmoneyReq(accountid, relateduserid, sxmoney) { isSuccess, exception ->
                if (isSuccess) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     *账户账号操作
     */
    fun LoginaccountOperateReq(operatetype: Int,userid: Long = 0,loginid: Long = 0,logincode: String = "",accountname: String = "",password: String = "",
                               mobile: String = "",roleids: MutableList<Long>,logintaaccounts: MutableList<ManageServiceMI2.LoginTaaccount> = mutableListOf(),isSuccess: (Boolean) -> Unit) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // Forwards operatetype, userid, logincode, accountname, password, mobile and roleids
            // by name to the manager.
            MyApplication.getInstance()?.accountManager?.LoginaccountOperateReq(operatetype,userid,logincode = logincode,accountname = accountname,password = password,mobile = mobile,roleids = roleids){ isSuccess, msg ->
                if (isSuccess) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
                }
            }
        }
    }
}
