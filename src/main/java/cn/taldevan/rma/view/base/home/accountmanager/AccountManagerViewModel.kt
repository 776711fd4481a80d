/*
 * Holds the state for an account management screen: three login-user lists split by query type, a
 * list of futures trading accounts with nested sub-accounts, the funds account snapshot and a
 * loading-dialog status, all exposed as LiveData. Each query method builds a parameter map from
 * the global login data, calls the application's account manager and posts the returned list.
 * Click handlers never change list elements in place: they rebuild the whole list with the clicked
 * entry replaced by a copy whose isSelect is flipped, then publish the new list. The two operate
 * requests show an in-flight status at once, run the call in a coroutine and post success or
 * failure to loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.accountmanager

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.UserAccountData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.netManage.base.InteractiveException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class AccountManagerViewModel : BaseViewModel() {

    // 加载对话框状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    // 登录账户用户 -- 套保
    val accountManagerList = MutableLiveData<List<AccMgrLoginUserData>>()

    // 登录账户用户 -- 操盘
    val tradingAccountManagerList = MutableLiveData<List<AccMgrLoginUserData>>()

    // 登录账户用户 -- 经理
    val managerAccountManagerList = MutableLiveData<List<AccMgrLoginUserData>>()


    // 交易账户
    val futureManagerList = MutableLiveData<List<AccMgrTaaccountData>>()

    // 资金账户信息
    val userAccount = MutableLiveData<UserAccountData>()

    /**
     * 用户管理 -- 查询（套保）
     */
    fun queryBusinessAccMgrLoginUser() {

        // The three login-user queries build the same three-key map and differ only in querytype
        // and in which LiveData receives the result.
        val map: MutableMap<String, String> = mutableMapOf()

        // Kotlin's toString on a null receiver returns the text "null", so missing login data
        // still produces a value here rather than an exception.
        map["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()   // 用户id
        map["querytype"] = "1"   // 查询类型 套保 1 操盘 2 经理 管理 3
        map["usertype"] =
            (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype).toString()  // 用户类型
        // If MyApplication.instance or its accountManager is null, no request is made and nothing
        // is posted. On failure nothing is posted either, so the list keeps its previous value.
        MyApplication.instance?.accountManager?.queryAccMgrLoginUser(map) { isSuccess, dataList, errorInfo ->

            if (isSuccess) {

                //去除状态 = 6 的账户
                val dataListDelSix = dataList?.remove { it.accountstatus == "6" }
                // The list comes from remove with the accountstatus "6" predicate. A null dataList
                // makes this null, and null is posted.
                accountManagerList.postValue(dataListDelSix)
            }
        }
    }

    /**
     * 用户管理 --查询（操盘）
     */
    fun queryTradingAccMgrLoginUser() {

        val map: MutableMap<String, String> = mutableMapOf()

        map["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()   // 用户id
        // With querytype 2 the result is posted to tradingAccountManagerList instead of
        // accountManagerList.
        map["querytype"] = "2"   // 查询类型 套保 1 操盘 2 经理 管理 3
        map["usertype"] =
            (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype).toString()  // 用户类型
        MyApplication.instance?.accountManager?.queryAccMgrLoginUser(map) { isSuccess, dataList, errorInfo ->

            if (isSuccess) {
                //去除状态 = 6 的账户
                val dataListDelSix = dataList?.remove { it.accountstatus == "6" }
                tradingAccountManagerList.postValue(dataListDelSix)
            }
        }
    }

    /**
     * 用户管理 -- 查询（经理）
     */
    fun queryManagerAccMgrLoginUser() {

        val map: MutableMap<String, String> = mutableMapOf()

        map["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()   // 用户id
        // With querytype 3 the result is posted to managerAccountManagerList.
        map["querytype"] = "3"   // 查询类型 套保 1 操盘 2 经理 管理 3
        map["usertype"] =
            (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype).toString()  // 用户类型
        MyApplication.instance?.accountManager?.queryAccMgrLoginUser(map) { isSuccess, dataList, errorInfo ->

            if (isSuccess) {
                //去除状态 = 6 的账户
                val dataListDelSix = dataList?.remove { it.accountstatus == "6" }
                managerAccountManagerList.postValue(dataListDelSix)
            }
        }
    }

    /**
     * 期货账户管理 -- 查询
     */
    fun queryAccMgrTaaccount() {

        val map: MutableMap<String, String> = mutableMapOf()

        // Only userid is sent here; querytype and usertype belong to the login-user queries.
        map["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()   // 用户id

        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(map) { isSuccess, dataList, errorInfo ->

            if (isSuccess) {

                // Unlike the login-user queries, the list is posted without the status filter.
                futureManagerList.postValue(dataList)
            }
        }
    }


    /**
     * 获取套保登录账户中 usertype 为 2 的账户集合
     * */
    fun getPassRoleList(): List<AccMgrLoginUserData> {

        val passList = mutableListOf<AccMgrLoginUserData>()

        // This reads value directly, so it sees only lists already dispatched to observers. A null
        // list returns an empty result.
        accountManagerList.value?.forEach {

            // usertype is compared as a string, so only the exact text "2" is kept.
            if (it.usertype == "2") {

                passList.add(it)
            }
        }

        return passList
    }


    /**
     * 更新资金账户信息
     */
    fun initAccountData() {

        val userAccountData = GlobalDataCollection.instance?.userAccountData
        // Copies the global snapshot into LiveData. If the snapshot is null, null is posted.
        userAccount.postValue(userAccountData)
    }


    /**
     * 期货管理账户点击
     * */
    fun setOnFutureAccountClick(index: Int) {

        // The method rebuilds the list in order. For example, with three accounts whose isSelect
        // is 0, 1, 0 and index 0, the result is 1, 1, 0. An index outside the list matches
        // nothing, so an unchanged copy is published.
        val futureList = mutableListOf<AccMgrTaaccountData>()

        futureManagerList.value?.forEach {
            // indexOf returns the first element equal to it. An entry equal to an earlier one is
            // therefore matched by the earlier index.
            if (index == futureManagerList.value?.indexOf(it)) {

                //切换选中状态
                if (it.isSelect == 0) {
                    val newOrder = it.copy(isSelect = 1)
                    futureList.add(newOrder)
                }
                else {
                    // Any isSelect other than 0 counts as selected, so a value such as 2 also
                    // becomes 0.
                    val newOrder = it.copy(isSelect = 0)
                    futureList.add(newOrder)
                }

            }
            else {
                futureList.add(it)
            }
        }

        // setValue applies the list at once on the main thread, so the next click reads this toggle.
        futureManagerList.value = futureList
    }

    /**
     * 期货管理子账户点击
     * */
    fun setOnFutureSonItemClick(index: Int, accounid: String) {

        val rsultList = mutableListOf<AccMgrTaaccountData>()
        // The list is read once so that dataList[index] below refers to the same list being
        // iterated.
        val dataList = futureManagerList.value

        futureManagerList.value?.forEach {

            // The condition holds only when index is a valid position, so dataList[index] cannot
            // go out of range here.
            if (dataList != null && dataList.indexOf(it) == index) {

                val subacclistList = mutableListOf<AccMgrTaaccountSonData>()

                // Sub-accounts are matched by accountid, not by position, so every sub-account
                // with that id is toggled. A null subacclist leaves subacclistList empty.
                dataList[index].subacclist?.forEach { item ->

                    if (accounid == item.accountid) {
                        //修改 selected 状态
                        if (item.isSelect == 0) {
                            val newItem = item.copy(isSelect = 1)
                            subacclistList.add(newItem)
                        }
                        else {
                            val newItem = item.copy(isSelect = 0)
                            subacclistList.add(newItem)
                        }
                    }
                    else {
                        val newItem = item
                        subacclistList.add(newItem)
                    }

                }

                // The parent is replaced by a copy whose subacclist is the rebuilt list. A null
                // original becomes an empty list.
                val newOrder = it.copy(subacclist = subacclistList)
                rsultList.add(newOrder)
            }
            else {
                val newOrder = it
                rsultList.add(newOrder)
            }

        }

        futureManagerList.value = rsultList
    }

    /**
     * 套保登录账户点击
     * */
    fun setOnLoginAccountHedgeClick(index: Int) {

        // Same toggle as the futures click, but applied to the hedge login-user list.
        val accountList = mutableListOf<AccMgrLoginUserData>()

        accountManagerList.value?.forEach {
            if (index == accountManagerList.value?.indexOf(it)) {

                //切换选中状态
                if (it.isSelect == 0) {
                    val newOrder = it.copy(isSelect = 1)
                    accountList.add(newOrder)
                }
                else {
                    val newOrder = it.copy(isSelect = 0)
                    accountList.add(newOrder)
                }
            }
            else {
                accountList.add(it)
            }
        }

        // postValue applies the list on a later main-thread pass, so value returns the old list
        // until that dispatch runs.
        accountManagerList.postValue(accountList)
    }

    /**
     * 用户管理套保子账户点击
     * */
    fun setOnLoginSonItemClick(index: Int, sonIndex: Int) {

        // Toggles one child user of one hedge login account, identified by the parent position
        // index and the child position sonIndex.
        val accountList = mutableListOf<AccMgrLoginUserData>()
        val dataList = accountManagerList.value

        accountManagerList.value?.forEach {

            if (dataList != null && dataList.indexOf(it) == index) {

                val subacclistList = mutableListOf<Userlist>()

                // The child is chosen by position through indexOf. For example, sonIndex 1 on
                // children with isSelect 0, 0 yields 0, 1.
                dataList[index].userlist?.forEach { item ->

                    if (sonIndex == dataList[index].userlist?.indexOf(item)) {
                        //切换选中状态
                        if (item.isSelect == 0) {
                            val newItem = item.copy(isSelect = 1)
                            subacclistList.add(newItem)
                        }
                        else {
                            val newItem = item.copy(isSelect = 0)
                            subacclistList.add(newItem)
                        }
                    }
                    else {
                        val newItem = item
                        subacclistList.add(newItem)
                    }

                }

                // A null userlist produces a copy with an empty userlist.
                val newOrder = it.copy(userlist = subacclistList)
                accountList.add(newOrder)
            }
            else {
                val newOrder = it
                accountList.add(newOrder)
            }

        }

        // Delivered through postValue, like the other hedge click handler.
        accountManagerList.postValue(accountList)
    }


    /**
     * 操盘登录账户点击
     * */
    fun setOnTradingAccountHedgeClick(index: Int) {

        // Same toggle as setOnLoginAccountHedgeClick, applied to tradingAccountManagerList.
        val accountList = mutableListOf<AccMgrLoginUserData>()

        tradingAccountManagerList.value?.forEach {
            if (index == tradingAccountManagerList.value?.indexOf(it)) {

                if (it.isSelect == 0) {
                    val newItem = it.copy(isSelect = 1)
                    accountList.add(newItem)
                }
                else {
                    val newItem = it.copy(isSelect = 0)
                    accountList.add(newItem)
                }
            }
            else {
                accountList.add(it)
            }
        }

        tradingAccountManagerList.postValue(accountList)
    }

    /**
     * 操盘子账户点击
     * */
    fun setOnTradingSonItemClick(index: Int, sonIndex: Int) {

        // Same child-toggle logic as setOnLoginSonItemClick, applied to tradingAccountManagerList.
        val accountList = mutableListOf<AccMgrLoginUserData>()
        val dataList = tradingAccountManagerList.value

        tradingAccountManagerList.value?.forEach {

            if (dataList != null && dataList.indexOf(it) == index) {

                val subacclistList = mutableListOf<Userlist>()

                dataList[index].userlist?.forEach { item ->

                    if (sonIndex == dataList[index].userlist?.indexOf(item)) {

                        if (item.isSelect == 0) {
                            val newItem = item.copy(isSelect = 1)
                            subacclistList.add(newItem)
                        }
                        else {
                            val newItem = item.copy(isSelect = 0)
                            subacclistList.add(newItem)
                        }
                    }
                    else {
                        val newItem = item
                        subacclistList.add(newItem)
                    }

                }

                val newOrder = it.copy(userlist = subacclistList)
                accountList.add(newOrder)
            }
            else {
                val newOrder = it
                accountList.add(newOrder)
            }

        }

        // Delivered through postValue, so value keeps the earlier list until the main thread
        // applies it.
        tradingAccountManagerList.postValue(accountList)
    }

    /**
     * 经理登录账户点击
     * */
    fun setOnManagerAccountHedgeClick(index: Int) {

        // Same toggle as the hedge version, applied to managerAccountManagerList.
        val accountList = mutableListOf<AccMgrLoginUserData>()

        managerAccountManagerList.value?.forEach {
            if (index == managerAccountManagerList.value?.indexOf(it)) {

                if (it.isSelect == 0) {
                    val newItem = it.copy(isSelect = 1)
                    accountList.add(newItem)
                }
                else {
                    val newItem = it.copy(isSelect = 0)
                    accountList.add(newItem)
                }
            }
            else {
                accountList.add(it)
            }
        }

        managerAccountManagerList.postValue(accountList)
    }

    /**
     * 经理子账户点击
     * */
    fun setOnManagerSonItemClick(index: Int, sonIndex: Int) {

        // Same child-toggle logic as the hedge version, applied to managerAccountManagerList.
        val accountList = mutableListOf<AccMgrLoginUserData>()
        val dataList = managerAccountManagerList.value

        managerAccountManagerList.value?.forEach {

            if (dataList != null && dataList.indexOf(it) == index) {

                val subacclistList = mutableListOf<Userlist>()

                dataList[index].userlist?.forEach { item ->

                    if (sonIndex == dataList[index].userlist?.indexOf(item)) {

                        if (item.isSelect == 0) {
                            val newItem = item.copy(isSelect = 1)
                            subacclistList.add(newItem)
                        }
                        else {
                            val newItem = item.copy(isSelect = 0)
                            subacclistList.add(newItem)
                        }
                    }
                    else {
                        val newItem = item
                        subacclistList.add(newItem)
                    }

                }

                val newOrder = it.copy(userlist = subacclistList)
                accountList.add(newOrder)
            }
            else {
                val newOrder = it
                accountList.add(newOrder)
            }

        }

        // Delivered through postValue, like the trading and hedge handlers.
        managerAccountManagerList.postValue(accountList)
    }


    /**
     * 登录账户操作
     */
    fun LoginaccountOperateReq(
        operatetype: Int,
        userid: Long = 0,
        loginid: Long = 0,
        isSuccess: (Boolean) -> Unit
    ) {

        // Assigning value is LiveData's setValue, which must run on the main thread, so this
        // method has to be called there.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        // GlobalScope.launch without a context runs on Dispatchers.Default, and the coroutine is
        // not tied to this ViewModel's lifetime.
        GlobalScope.launch {

            // operatetype, userid and loginid default to 0 when the caller
            // omits them.
            MyApplication.instance?.accountManager?.LoginaccountOperateReq(
                operatetype = operatetype,
                userid = userid,
                loginid = loginid
            ) { b, info ->

                if (b) {
                    // postValue is used because the callback's thread is not guaranteed to be the
                    // main thread.
                    loadingDialogStatus.postValue(TaskUiModel.success("\u8bf7\u6c42\u6210\u529f"))
                    // The callback is invoked only with true. On failure isSuccess is never
                    // called, and the caller learns of the failure only through
                    // loadingDialogStatus.
                    isSuccess(true)
                }
                else {
                    // On failure, a null info or message is reported as "请求失败".
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(info?.message ?: "请求失败")))
                }

            }
        }
    }


    /**
     * 期货交易账户操作
     */
    fun TaaccountOperateReq(
        accountid: Long,
        isSuccess: (Boolean) -> Unit
    ) {

        // Same in-flight, launch and post sequence as LoginaccountOperateReq, with accountid as
        // the only request field. It must also be called on the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {

            MyApplication.instance?.accountManager?.TaaccountOperateReq(
                accountid = accountid
            ) { b, info ->
                if (b) {
                    loadingDialogStatus.postValue(TaskUiModel.success("\u8bf7\u6c42\u6210\u529f"))
                    // As above, isSuccess is called only on success and always receives true.
                    isSuccess(true)
                }
                else {
                    // When b is false, a null info or message is reported as "请求失败".
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(info?.message ?: "请求失败")))
                }
            }
        }
    }

}
