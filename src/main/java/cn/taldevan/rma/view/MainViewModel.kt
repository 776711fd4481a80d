/*
 * Runs the data load that follows login for the main screen. Each method builds a string map from
 * the logged-in user held in GlobalDataCollection, passes it to a manager on MyApplication, and in
 * the callback stores the result back into GlobalDataCollection. initiaData starts a chain: a
 * successful account request calls getUserAccount, whose success runs the position queries, which
 * then connect the quote socket and subscribe to held goods. Progress and outcome reach observers
 * through two LiveData fields set with postValue, so callbacks on any thread can update them.
 */
package cn.taldevan.rma.view

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netcore.packet.Packet40
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.eventbus.MessageEvent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mtp.polymer.com.autowidget.utils.TaskUiModel
import org.greenrobot.eventbus.EventBus

class MainViewModel:BaseViewModel(){

    /**
     * Loading dialog state across the init chain: in flight at the start, idle if the account or
     * funds request fails, and success or failed once a position query or the quote connection
     * finishes.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Set to each callback's success flag in turn, so observers see the latest step's outcome,
     * which may be null.
     */
    val isInitiaDataSuccess = MutableLiveData<Boolean>()
    /**
     * Same account request as the first step of initiaData, but it starts no follow-up chain and
     * sets no status; a failed request leaves the stored list unchanged.
     */
    fun getTaAccounts(){
        val data = mutableMapOf<String,String>()
        // The string template turns a missing login into the text "null" instead of dropping the
        // key.
        data["loginID"] = "${GlobalDataCollection.getInstance()?.loginRsp?.loginID}"
        MyApplication.getInstance()?.initializeManager?.getTaAccounts(data) { success,  taAccounts,  errmsg ->
            if (success !=null && success){
                GlobalDataCollection.getInstance()?.accountDataList = taAccounts
            }
        }
    }

    //查询银行账户
    fun queryUserCollectConfig(){
        val data = mutableMapOf<String, String>()
        data["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        MyApplication.getInstance()?.bankManager
            ?.queryBankAccountSign(data) { success, collectConfig, errmsg ->
                if (success !=null && success){
                    // Elvis binds tighter than the comparison, so a null list counts as empty. A
                    // non-empty list stores its first entry with signstatus "4", or null when none
                    // matches. An empty list stores a default BankAccountSignData instead.
                    if (collectConfig?.size ?: 0 > 0){
                        GlobalDataCollection.getInstance()?.bankAccountSignData =
                            collectConfig?.firstOrNull { it.signstatus == "4" }
                    }else{
                        GlobalDataCollection.getInstance()?.bankAccountSignData = BankAccountSignData()
                    }
                }
            }
    }


    /**
     * 获取账户列表
     */
    fun initiaData(isSuccess:(Boolean)->Unit){
        loadingDialogStatus.postValue(TaskUiModel.inFlight("数据初始化中..."))
        // The queries after this block run whether or not the account request succeeds.
        runBlocking {
            val data = mutableMapOf<String,String>()
            data["loginID"] = "${GlobalDataCollection.getInstance()?.loginRsp?.loginID}"
            MyApplication.getInstance()?.initializeManager?.getTaAccounts(data) { success,  taAccounts,  errmsg ->
                isInitiaDataSuccess.postValue(success)
                LogUtils.eTag("accountid",taAccounts)
                // Only on success does it chain getUserAccount and call isSuccess(true). On
                // failure the dialog goes idle and isSuccess is never called, so callers hear only
                // of success.
                if (success !=null && success){
                    GlobalDataCollection.getInstance()?.accountDataList = taAccounts
                    getUserAccount()
                    isSuccess(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.idel())
                }
            }
        }
        // The trade-limit query runs only for these two oem values.
        if (SPUtils.getInstance().getString("oem") =="yrdz" ||
                SPUtils.getInstance().getString("oem") =="tjmd"){
            queryWrMarketTradeConfig()
        }
        queryUserFavoriteGoodses()
        queryGoodsEx()
        queryContract()
    }

    /**
     * 查询交易币种兑人民币汇率
     */
    fun queryGoodsEx(){
        val data = mutableMapOf<String, String>()
        MyApplication.getInstance()?.moneyManager?.
            queryGoodsEx(data){ success, goodsExInfoList, errmsg ->
                if (success !=null && success){
                    GlobalDataCollection.getInstance()?.goodsExInfoDataArrayList = goodsExInfoList?.toArrayList()
                }
            }
    }

    /**
     * 查询交易上限
     */
    fun queryWrMarketTradeConfig(){
        val data = mutableMapOf<String, String>()
        // The market id is the system parameter stored under key "17". A missing value becomes the
        // text "null".
        data["marketid"] = "${GlobalDataCollection.getInstance()?.getSystemParamsValue("17")}"
        MyApplication.getInstance()?.accountManager?.
        queryWrMarketTradeConfig(data){ success, marketTradeConfigList, errmsg ->
            if (success !=null && success){
                if (marketTradeConfigList?.size?:0 >0){
                    // Only the first config entry is kept; an empty or failed result leaves the
                    // stored value as it was.
                    GlobalDataCollection.getInstance()?.marketTradeConfigData = marketTradeConfigList?.get(0)
                }
            }
        }
    }

    /**
     * 查询自选合约列表
     */
    fun queryUserFavoriteGoodses(){
        GlobalDataCollection.getInstance()?.run {
            // The saved comma-separated ids fill goodsIdList before the request, so the list
            // exists even if the request fails. An empty saved string splits into one empty id.
            goodsIdList = SPUtils.getInstance().getString("OPTIONAL_GOODS_ID").split(",").toArrayList()
        }

        val data = mutableMapOf<String, String>()
        data["userID"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        MyApplication.getInstance()?.futureManager?.
            queryUserFavoriteGoodses(data){ success, userFavoriteGoods, errmsg ->
                if (success !=null && success){
                    // On success the server's id string replaces the saved one and the list is
                    // rebuilt from it, so the saved and global copies match.
                    SPUtils.getInstance().put("OPTIONAL_GOODS_ID",userFavoriteGoods?.goodsid)
                    GlobalDataCollection.getInstance()?.run {
                        goodsIdList = SPUtils.getInstance().getString("OPTIONAL_GOODS_ID").split(",").toArrayList()
                    }
                }
            }
    }

    /**
     * Returns the rownumber of the last row in the error-code table, or an empty string when the
     * table has no rows.
     */
    fun getErrorRowNumber():String{
       return DataBase.getInstance().errorCodeDao().getList().run {
            if (!this.isNullOrEmpty()) this[this.size-1].rownumber else ""
        }
    }

    /**
     * 查询资金信息
     */
    fun getUserAccount(){
        val data = mutableMapOf<String,String>()
        data["userID"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        MyApplication.getInstance()?.initializeManager?.getUserAccount(data) { success,userAccount,errmsg  ->
            isInitiaDataSuccess.postValue(success)
            if (success !=null && success){
                // These three oem values also query contract positions, and every success queries
                // Ermcp positions. Both queries post status, so the dialog shows whichever
                // finishes last.
                if (SPUtils.getInstance().getString("oem") =="qhj" ||
                        SPUtils.getInstance().getString("oem") =="yrdz" ||
                        SPUtils.getInstance().getString("oem") =="tjmd"){
                    queryContractTradePosition()
                }
                queryErmcpTradePosition()
                GlobalDataCollection.getInstance()?.userAccountData = userAccount
                // Tells event subscribers that userAccountData has just been stored.
                EventBus.getDefault().post(MessageEvent("get_useraccount_info"))
            }else{
                loadingDialogStatus.postValue(TaskUiModel.idel())
            }
        }
    }

    fun queryContractTradePosition(){
        val data = mutableMapOf<String, String>()
        //账户id
        data["accountID"] = "${GlobalDataCollection.getInstance()?.accountId}"
        // An account id of "0" ends here: initialization is reported as successful with no
        // position request or quote connection.
        if ("${GlobalDataCollection.getInstance()?.accountId}" == "0"){
            isInitiaDataSuccess.postValue(true)
            loadingDialogStatus.postValue(TaskUiModel.success("数据初始化成功"))
            return
        }
        MyApplication.getInstance()?.contractGoodsManager?.
            queryContractTradePosition(data){ success, hold, errmsg ->
                isInitiaDataSuccess.postValue(success)
                if (success  != null  && success ){
                    loadingDialogStatus.postValue(TaskUiModel.success("数据初始化成功"))
                    val ip = SPUtils.getInstance().getString("quoteHost")
                    val port = SPUtils.getInstance().getString("quotePort")
                    // The socket connection runs in a GlobalScope coroutine, which is not tied to
                    // this ViewModel's lifetime. Success was already posted above, so a later
                    // connection failure replaces it with failed.
                    GlobalScope.launch {
                        MyApplication.getInstance()?.run {
                            quoteSocketManager?.conn(ip,port,object : Callback<Packet40> {
                                override fun onSuccess(rsp: Packet40) {
                                    // Positions are read from GlobalDataCollection, not from the
                                    // callback's hold argument. A null list is passed to the
                                    // day-change query as empty.
                                    val holdList = GlobalDataCollection.getInstance()?.contractTradePositionDataArrayList
                                    queryPositionQuoteDay(holdList ?: arrayListOf())
                                    // Null goods codes become empty strings, and the set merges
                                    // duplicates before subscribing.
                                    MyApplication.getInstance()?.quoteManager?.addSubscriptQuote("11111",holdList!!.map { it.goodscode?:"" }.toSet()){_,_ ->
                                    }
                                }
                                override fun onFail(err: Error?) {
                                    // A null error leaves the dialog state unchanged.
                                    if (err != null) loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据初始化失败")))
                                }
                            })
                        }
                    }
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据初始化失败")))
                }
            }
    }

    //合约持仓日涨跌查询
    fun queryPositionQuoteDay(holdList:List<ContractTradePositionData>){
        val goodsIds = getgoodsCodes(holdList)
        val data = mutableMapOf("goodsCodes" to goodsIds)
        // The day-change result is not used here.
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(data){
            success,quotedaylist,errcode->
        }

    }

    //获取合约编号
    fun getgoodsCodes(list:List<ContractTradePositionData>): String {
        // Each code is followed by a comma, so codes A and B give "A,B," with a trailing comma. An
        // empty list gives "", and a null code appears as "null".
        var goodsCodes = ""
        list.forEach { item ->  goodsCodes +=item.goodscode+","}
        return   goodsCodes
    }

    //查询合约
    fun queryContract(){
        val data = mutableMapOf<String, String>()
        data["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        // The contract list is fetched, but this class does nothing with the result.
        MyApplication.getInstance()?.contractGoodsManager?.
            queryContract(data){ success, contractlst, errmsg ->
            }
    }


    /**
     * Follows queryContractTradePosition, but uses futureManager, subscribes by outgoodscode from
     * futureHoldData and sends no day-change query.
     */
    fun queryErmcpTradePosition(){
        val data = mutableMapOf<String, String>()
        //账户id
        data["accountID"] = "${GlobalDataCollection.getInstance()?.accountId}"
        if ("${GlobalDataCollection.getInstance()?.accountId}" == "0"){
            isInitiaDataSuccess.postValue(true)
            loadingDialogStatus.postValue(TaskUiModel.success("数据初始化成功"))
            return
        }
        MyApplication.getInstance()?.futureManager?.
            queryErmcpTradePosition(data){ success, hold, errmsg ->
                isInitiaDataSuccess.postValue(success)
                if (success  != null  && success ){
                    loadingDialogStatus.postValue(TaskUiModel.success("数据初始化成功"))
                    val ip = SPUtils.getInstance().getString("quoteHost")
                    val port = SPUtils.getInstance().getString("quotePort")
                    GlobalScope.launch {
                        MyApplication.getInstance()?.run {
                            quoteSocketManager?.conn(ip,port,object : Callback<Packet40> {
                                override fun onSuccess(rsp: Packet40) {
                                    val holdList = GlobalDataCollection.getInstance()?.futureHoldData
                                    MyApplication.getInstance()?.quoteManager?.addSubscriptQuote("11111",holdList!!.map { it.outgoodscode?:"" }.toSet()){_,_ ->
                                    }
                                }
                                override fun onFail(err: Error?) {
                                    if (err != null) loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据初始化失败")))
                                }
                            })
                        }
                    }
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据初始化失败")))
                }
            }
    }


}
