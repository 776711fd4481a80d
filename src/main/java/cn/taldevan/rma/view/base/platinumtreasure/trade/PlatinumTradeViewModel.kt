/*
 * Backs the platinum trade screens by holding their state as MutableLiveData fields that views
 * observe. Read queries go through managers obtained from MyApplication.instance and post their
 * results with postValue, which may be called from any thread. Several queries run in two steps:
 * the current query's result is handed to a history query, and the merged list (current entries
 * first) is posted only when both succeed. Write requests (order, cancel, commit, sign) set
 * loadingDialogStatus to in-flight, launch in GlobalScope and report their outcome through
 * loadingDialogStatus. Quote subscriptions are grouped by a tag, so the same tag later removes
 * them.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1
import cn.taldevan.rma.view.MyApplication
import com.blankj.utilcode.util.LogUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.global.data.ContractLogData
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.GoodsExInfoData
import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.global.data.QhjContractDetailsData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Account and login ids are read from GlobalDataCollection each time a request is built, so every
 * query uses whichever account is current at that moment.
 */
class PlatinumTradeViewModel : BaseViewModel() {

    //用户协议列表
    val userNodeCfgAndStatus = MutableLiveData<List<UserNodeCfgAndStatusData>>()

    //加载状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    //商品信息
    val goodsInfoData = MutableLiveData<GoodsInfo>()

    //行情
    val quoteDayData = MutableLiveData<QuoteDayData>()

    //买入仓位
    val buyOrSellTradePositionDataList = MutableLiveData<List<ContractTradePositionData>>()

    //持仓仓位
    val positionUiTradePositionDataList = MutableLiveData<List<ContractTradePositionData>>()

    //凭证详情界面 商品扩展信息
    val goodsExData = MutableLiveData<GoodsExInfoData>()

    /**
     * Filled by queryContractTradeOrderDetail with only the orders whose orderstatus is "3".
     */
    val tradeOrderDetailDatalist = MutableLiveData<List<ContractTradeOrderDetailData>>()

    /**
     * Filled by queryContractHisTradeOrderDetail with current and historical orders whose
     * orderstatus is "6", current ones first.
     */
    val tradeOrderAllDetailDatalist = MutableLiveData<List<ContractTradeOrderDetailData>>()

    //当前交易账户
    val usedAccountData = MutableLiveData<AccountData>()

    //融资
    val qhjContractDetailsData = MutableLiveData<List<QhjContractDetailsData>>()

    //付款单
    val payOrderDataList = MutableLiveData<List<PayOrderData>>()

    //成交单
    val contractTradeDetailDataList = MutableLiveData<List<ContractTradeDetailData>>()

    /**
     * Deals for one goodsid, current then historical, posted by
     * queryPositioContractHisTradeDetail. The account-wide list above is the one that
     * setOnDealItemClick edits.
     */
    val contractPositionTradeDetailDataList = MutableLiveData<List<ContractTradeDetailData>>()

    //资金流水
    val costList = MutableLiveData<List<AmountLogData>>()

    //合同操作记录
    val contractLogDataList = MutableLiveData<List<ContractLogData>>()

    /**
     * These three read flags start false in init, and no method of this class changes them
     * afterwards.
     */
    val isReadBuyAgreement = MutableLiveData<Boolean>()

    val isReadFinancingBuyAgreement = MutableLiveData<Boolean>()

    val isReadSellAgreement = MutableLiveData<Boolean>()

    /**
     * Kotlin runs property initializers and init blocks in source order, so the three flags above
     * already exist here. Observers see false rather than null from their first observation.
     */
    init {
        isReadBuyAgreement.value = false
        isReadFinancingBuyAgreement.value = false
        isReadSellAgreement.value = false
    }

    /**
     * Together with the next two lists, this one is rebuilt by resetAgreementStatus from nodetype
     * "3", "4" and "6" respectively.
     */
    val buyAgreementDataList = MutableLiveData<List<UserNodeCfgAndStatusData>>()

    val financingBuyAgreementDataList = MutableLiveData<List<UserNodeCfgAndStatusData>>()

    val sellAgreementDataList = MutableLiveData<List<UserNodeCfgAndStatusData>>()

    // 合同签约操作
    fun QHJCustomerSignStatusOperateReq(nodetype:Int,goodsid:Long,agreementids:List<Long>) {
        // GlobalScope is not tied to this view model, so the request keeps running after the
        // screen is cleared. Its outcome arrives only through the manager callback.
        GlobalScope.launch {
            runQhjCustomerSignStatusOperateReq(nodetype,goodsid,agreementids)
        }
    }

    /**
     * 获取用户协议签署情况
     * nodetype: 3：买入协议
     *           4：融资买入协议
     *           6：卖出协议
     */
    fun queryUserNodeCfgAndStatus(goodsid:String){
        // The query arguments are built as an ordered string map, the same way as every other
        // query in this class.
        val argsMap = LinkedHashMap<String, String>()
        argsMap["userid"] = "${GlobalDataCollection.instance?.getLoginRsp()?.userID}"
        // Asking for all three agreement kinds in one call lets resetAgreementStatus split them
        // client-side.
        argsMap["nodetype"] = "3,4,6"
        argsMap["goodsid"] = goodsid
        // On failure nothing is posted, so the three agreement lists keep their previous values.
        MyApplication.instance?.accountManager?.queryUserNodeCfgAndStatusGetForUrl(argsMap){ isSuccess, t, interactiveException ->
            if (isSuccess){
                // A null result is treated as an empty list, which still posts three empty lists
                // and clears whatever the views showed.
                resetAgreementStatus(t?:ArrayList<UserNodeCfgAndStatusData>())
            }
        }
    }

    /**
     * Partitions entries by their nodetype text, keeping their order, and silently drops any other
     * type. For example, types "3","6","3","5" give two buy entries, no financing entries and one
     * sell entry. All three lists are posted even when they are empty.
     */
    fun resetAgreementStatus(dataList: List<UserNodeCfgAndStatusData>) {
        val buyAgreementDataList = ArrayList<UserNodeCfgAndStatusData>()
        val financingBuyAgreementDataList = ArrayList<UserNodeCfgAndStatusData>()
        val sellAgreementDataList = ArrayList<UserNodeCfgAndStatusData>()
        for (userNodeCfgAndStatusData in dataList){
            if (userNodeCfgAndStatusData.nodetype == "3"){

                buyAgreementDataList.add(userNodeCfgAndStatusData)

            }else if (userNodeCfgAndStatusData.nodetype == "4"){

                financingBuyAgreementDataList.add(userNodeCfgAndStatusData)

            }else if (userNodeCfgAndStatusData.nodetype == "6"){

                sellAgreementDataList.add(userNodeCfgAndStatusData)

            }
        }

        // The local lists shadow the fields of the same name, so the fields are reached through
        // this.
        this.buyAgreementDataList.postValue(buyAgreementDataList)
        this.financingBuyAgreementDataList.postValue(financingBuyAgreementDataList)
        this.sellAgreementDataList.postValue(sellAgreementDataList)
    }


    //任一协议有签署时间时返回true
    fun getSignStatus(dataList: List<UserNodeCfgAndStatusData>):Boolean{
        // Returns true when at least one entry has a non-null, non-empty signtimestamp. An empty
        // list gives false. The loop does not stop early, but the result is the same.
        var isSignNo = false
        for (i in dataList) {
            if (!(i.signtimestamp.isNullOrEmpty())){
                isSignNo = true
            }
        }

        return isSignNo
    }

    /**
     * Produces one id per entry in input order, so the output size equals the input size. A null
     * agreementid becomes 0.
     */
    fun getAgreementIds(dataList: List<UserNodeCfgAndStatusData>):List<Long>{
        val ids = ArrayList<Long>()

        for (i in dataList) {
            ids.add(i.agreementid?.toLong()?:0)
        }

        return ids
    }

    //查询合同操作记录
    fun queryContractLog(scfcontractid:String) {
        var argsMap = LinkedHashMap<String, String>()
        argsMap["scfcontractid"] = scfcontractid
        // The raw result is posted, so a null list reaches observers as null. A failed query
        // leaves the previous log in place.
        MyApplication.instance?.futureManager?.queryContractLog(argsMap) { isSuccess, t, interactiveException ->
            if (isSuccess) {
                contractLogDataList.postValue(t)
            }
        }
    }

    /**
     * Refreshes the global account list and then rebuilds the current account.
     */
    fun getTaAccounts(){
        val queryArgsMap = LinkedHashMap<String, String>()
        queryArgsMap["loginID"] = "" + GlobalDataCollection.instance?.getLoginRsp()?.loginID
        MyApplication.instance?.initializeManager?.getTaAccounts(queryArgsMap)
        { b: Boolean, t: List<AccountData>?, interactiveException: Error? ->
            if (b) {
                // The order matters: initAccountData reads accountDataList, so it must see the
                // list stored just before it.
                GlobalDataCollection.instance?.setAccountDataList(t)
                initAccountData()
            }
        }
    }

    //查询历史资金
    fun queryAmountLog() {
        // First step of the cost log. The current entries are passed to queryHisAmountLog, and
        // nothing is posted if either step fails.
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + GlobalDataCollection.instance?.accountId
        MyApplication.instance?.futureManager?.queryAmountLog(argsMap)
        { b: Boolean, t: List<AmountLogData>?, interactiveException: Error? ->
            if (b) {
                queryHisAmountLog(t ?: ArrayList<AmountLogData>())
            }
        }
    }

    /**
     * Takes the already fetched current entries as list and only posts once the history query
     * succeeds.
     */
    fun queryHisAmountLog(list:List<AmountLogData>) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + GlobalDataCollection.instance?.accountId
        MyApplication.instance?.tradingQueryManager?.queryHisAmountLog(argsMap)
        { b: Boolean, t: List<AmountLogData>?, interactiveException: Error? ->
            if (b) {
                // A fresh list is built so the input is not mutated. For example, 3 current and 5
                // historical entries post 8, with the current ones first.
                val _list = ArrayList<AmountLogData>()
                _list.addAll(list)
                _list.addAll(t ?: ArrayList<AmountLogData>())

                costList.postValue(_list)
            }
        }
    }

    /**
     * A missing account id is sent as "0". The goodsID narrows both this query and the following
     * history query to one goods.
     */
    fun queryPositionContractTradeDetail(buyorsell:String,goodsid:String) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + (GlobalDataCollection.instance?.accountId
            ?: 0)
        argsMap["goodsID"] = goodsid

        MyApplication.instance?.contractGoodsManager?.queryContractTradeDetail(argsMap)
        { b: Boolean, t: List<ContractTradeDetailData>?, interactiveException: Error? ->
            if (b) {
                queryPositioContractHisTradeDetail(t?: ArrayList<ContractTradeDetailData>(),buyorsell,goodsid)
            }
        }
    }

    /**
     * Same merge as queryContractHisTradeDetail, but filtered by goodsID and posted to
     * contractPositionTradeDetailDataList.
     */
    fun queryPositioContractHisTradeDetail(list:List<ContractTradeDetailData>,buyorsell:String,goodsid:String) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + (GlobalDataCollection.instance?.accountId
            ?: 0)
        argsMap["goodsID"] = goodsid
        MyApplication.instance?.contractGoodsManager?.queryContractHisTradeDetail(argsMap)
        { b: Boolean, t: List<ContractTradeDetailData>?, interactiveException: Error? ->
            if (b) {
                val _list = ArrayList<ContractTradeDetailData>()
                _list.addAll(list)
                _list.addAll(t ?: ArrayList<ContractTradeDetailData>())

                contractPositionTradeDetailDataList.postValue(_list)
            }
        }
    }

    //查询成交单
    fun queryContractTradeDetail() {
        // Account-wide variant with no goodsID filter. Its merged result goes to
        // contractTradeDetailDataList.
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + (GlobalDataCollection.instance?.accountId
            ?: 0)
        MyApplication.instance?.contractGoodsManager?.queryContractTradeDetail(argsMap)
        { b: Boolean, t: List<ContractTradeDetailData>?, interactiveException: Error? ->
            if (b) {
                queryContractHisTradeDetail(t?: ArrayList<ContractTradeDetailData>()
                )
            }
        }
    }

    /**
     * Current entries come first, then historical ones. If this history query fails, the current
     * entries are not posted either.
     */
    fun queryContractHisTradeDetail(list:List<ContractTradeDetailData>) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + (GlobalDataCollection.instance?.accountId
            ?: 0)
        MyApplication.instance?.contractGoodsManager?.queryContractHisTradeDetail(argsMap)
        { b: Boolean, t: List<ContractTradeDetailData>?, interactiveException: Error? ->
            if (b) {
                val _list = ArrayList<ContractTradeDetailData>()
                _list.addAll(list)
                _list.addAll(t ?: ArrayList<ContractTradeDetailData>())

                contractTradeDetailDataList.postValue(_list)
            }
        }
    }

    //查询付款单
    fun queryPayOrder() {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountid"] = "" + (GlobalDataCollection.instance?.accountId
            ?: 0)
        // Requests pay flags 1, 3 and 5 together. The overload further down asks only for flag 1.
        argsMap["payflag"] = "1,3,5"
        MyApplication.instance?.contractGoodsManager?.queryPayOrder(argsMap)
        { b: Boolean, t: List<PayOrderData>?, interactiveException: Error? ->
            if (b) {
                // The unfiltered result is posted as is, so a null result reaches observers as
                // null.
                payOrderDataList.postValue(t)
            }
        }
    }

    /**
     * Rebuilds the position-screen list so that matching items toggle isClick between 0 and 1 and
     * all others are reset to 0. For example, states [1,0,0] and a click on the third goodsid give
     * [0,0,1]; clicking it again gives [0,0,0]. The copy calls create new items, so observers
     * receive a new list. A null current value posts an empty list.
     */
    fun setOnPositionUipositionItemClick(goodsid: String) {
        val list = this.positionUiTradePositionDataList.value
        val newList = ArrayList<ContractTradePositionData>()
        list?.let {
            for (contractTradePositionData in it) {
                if (goodsid == contractTradePositionData.goodsid) {
                    if (contractTradePositionData.isClick == 0) {
                        val data = contractTradePositionData.copy(isClick = 1)
                        newList.add(data)
                    } else {
                        val data = contractTradePositionData.copy(isClick = 0)
                        newList.add(data)
                    }
                } else {
                    val data = contractTradePositionData.copy(isClick = 0)
                    newList.add(data)
                }
            }
        }

        this.positionUiTradePositionDataList.postValue(newList)
    }

    //设置仓位点击事件
    fun setOnPaypositionItemClick(goodsid: String) {
        // Same toggle-and-reset rule as setOnPositionUipositionItemClick, applied to
        // buyOrSellTradePositionDataList and keyed by goodsid.
        val list = this.buyOrSellTradePositionDataList.value
        val newList = ArrayList<ContractTradePositionData>()
        list?.let {
            for (contractTradePositionData in it) {
                if (goodsid == contractTradePositionData.goodsid) {
                    if (contractTradePositionData.isClick == 0) {
                        val data = contractTradePositionData.copy(isClick = 1)
                        newList.add(data)
                    } else {
                        val data = contractTradePositionData.copy(isClick = 0)
                        newList.add(data)
                    }
                } else {
                    val data = contractTradePositionData.copy(isClick = 0)
                    newList.add(data)
                }
            }
        }

        this.buyOrSellTradePositionDataList.postValue(newList)
    }

    //设置付款单点击事件
    fun setOnPayItemClick(tradeid: String) {
        // Same toggle rule, keyed by tradeid over the pay orders. Every item with a different
        // tradeid is deselected.
        val list = this.payOrderDataList.value
        val newList = ArrayList<PayOrderData>()
        list?.let {
            for (payOrderData in it) {
                if (tradeid == payOrderData.tradeid) {
                    if (payOrderData.isClick == 0) {
                        val data = payOrderData.copy(isClick = 1)
                        newList.add(data)
                    } else {
                        val data = payOrderData.copy(isClick = 0)
                        newList.add(data)
                    }
                } else {
                    val data = payOrderData.copy(isClick = 0)
                    newList.add(data)
                }
            }
        }

        this.payOrderDataList.postValue(newList)
    }

    //设置成交单点击事件
    fun setOnDealItemClick(tradeid: String) {
        // Same toggle rule, keyed by tradeid over the account-wide deal list.
        val list = this.contractTradeDetailDataList.value
        val newList = ArrayList<ContractTradeDetailData>()
        list?.let {
            for (dealData in it) {
                if (tradeid == dealData.tradeid) {
                    if (dealData.isClick == 0) {
                        val data = dealData.copy(isClick = 1)
                        newList.add(data)
                    } else {
                        val data = dealData.copy(isClick = 0)
                        newList.add(data)
                    }
                } else {
                    val data = dealData.copy(isClick = 0)
                    newList.add(data)
                }
            }
        }

        this.contractTradeDetailDataList.postValue(newList)
    }

    //设置融资点击事件
    fun setOnFinancingItemClick(scfcontractid: String) {
        // Same toggle rule, keyed by scfcontractid over the financing contracts.
        val list = this.qhjContractDetailsData.value
        val newList = ArrayList<QhjContractDetailsData>()
        list?.let {
            for (qhjContractDetailsData in it) {
                if (scfcontractid == qhjContractDetailsData.scfcontractid) {
                    if (qhjContractDetailsData.isClick == 0) {
                        val data = qhjContractDetailsData.copy(isClick = 1)
                        newList.add(data)
                    } else {
                        val data = qhjContractDetailsData.copy(isClick = 0)
                        newList.add(data)
                    }
                } else {
                    val data = qhjContractDetailsData.copy(isClick = 0)
                    newList.add(data)
                }
            }
        }

        this.qhjContractDetailsData.postValue(newList)
    }

    /***
     * 查询融资信息
     */
    fun queryContract() {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["userid"] = "" + GlobalDataCollection.instance?.getLoginRsp()?.userID
        MyApplication.instance?.contractGoodsManager?.queryContract(argsMap)
        { b: Boolean, t: List<QhjContractDetailsData>?, interactiveException: Error? ->
            if (b) {
                // The result is copied into an ArrayList so it can be sorted in place. A null
                // result stays null and is posted as null.
                val newList = t?.toArrayList()
                // Sorts by scfcontractid in descending order, so the largest id is shown first.
                newList?.sortWith(compareByDescending<QhjContractDetailsData> { it.scfcontractid })
                this.qhjContractDetailsData.postValue(newList)
            }
        }
    }

    /**
     * 查询未成交单
     */
    fun queryContractTradeOrderDetailNoType() {
        // Sends no orderstatus, so every current order is fetched. Filtering happens after the
        // history query.
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + GlobalDataCollection.instance?.accountId
        MyApplication.instance?.contractGoodsManager?.queryContractTradeOrderDetail(argsMap)
        { b: Boolean, t: List<ContractTradeOrderDetailData>?, interactiveException: Error? ->
            if (b) {
                //同时查询历史委托单
                queryContractHisTradeOrderDetail(t ?: ArrayList<ContractTradeOrderDetailData>())
            }
        }
    }

    fun queryContractHisTradeOrderDetail(list: List<ContractTradeOrderDetailData>) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + GlobalDataCollection.instance?.accountId
        MyApplication.instance?.contractGoodsManager?.queryContractHisTradeOrderDetail(argsMap)
        { b: Boolean, t: List<ContractTradeOrderDetailData>?, interactiveException: Error? ->
            if (b) {
                // Only orders with orderstatus "6" survive, first from the current list and then
                // from the history. For example, current statuses "3","6" and historical "6","6"
                // post three orders.
                val _list = list
                val newList = ArrayList<ContractTradeOrderDetailData>()
                if (_list != null) {
                    for (i in _list) {
                        if (i.orderstatus == "6") {
                            newList.add(i)
                        }
                    }
                }

                if (t != null) {
                    for (i in t) {
                        if (i.orderstatus == "6") {
                            newList.add(i)
                        }
                    }
                }

                tradeOrderAllDetailDatalist.postValue(newList)
            }
        }
    }

    /**
     * 查询未成交单(有单据类型)
     */
    fun queryContractTradeOrderDetail() {
        // The status is requested from the server and also checked again on each returned item.
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] = "" + GlobalDataCollection.instance?.accountId
        argsMap["orderstatus"] = "3"
        MyApplication.instance?.contractGoodsManager?.queryContractTradeOrderDetail(argsMap)
        { b: Boolean, t: List<ContractTradeOrderDetailData>?, interactiveException: Error? ->
            if (b) {
                val newList = ArrayList<ContractTradeOrderDetailData>()
                if (t != null) {
                    for (i in t) {
                        if (i?.orderstatus == "3") {
                            newList.add(i)
                        }
                    }
                }

                // An empty list is posted when nothing matches, clearing the previous orders.
                tradeOrderDetailDatalist.postValue(newList)
            }
        }
    }

    /**
     * Reads the whole goods table synchronously through the DAO and keeps only rows whose marketid
     * is 69201.
     */
    fun getGoodsInfoList(): List<GoodsInfo> {
        val goodsInfoList = ArrayList<GoodsInfo>()
        val list = DataBase.getInstance().goodsInfoDao().all
        for (goodsInfo in list) {
            if (goodsInfo.marketid == 69201) {
                goodsInfoList.add(goodsInfo)
            }
        }
        return goodsInfoList
    }

    //交易提交
    fun orderReq(data: OrderData, isSuccess: (Boolean) -> Unit) {
        // Assigning value directly must happen on the main thread, so orderReq must be called from
        // it. The result is reported by orderReqCallback.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            runOrderReq(data, isSuccess)
        }
    }

    //凭证详情界面 查询商品扩展信息
    fun queryGoodsEx(goodsid: String) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["goodsid"] = goodsid
        // Only the first returned entry is used. A failed or empty result leaves the previous
        // goodsExData in place.
        MyApplication.instance?.moneyManager?.queryGoodsEx(argsMap)
        { b: Boolean, t: List<GoodsExInfoData>?, interactiveException: Error? ->
            if (b && (t?.size ?: 0) > 0) {
                goodsExData.postValue(t?.get(0))
            }
        }
    }

    /**
     * Uses the account id from getAccountData rather than accountId, as
     * queryPositionUIContractTradePosition also does.
     */
    fun queryContractTradePosition() {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] =
            "" + GlobalDataCollection.instance?.getAccountData()?.accountid
        MyApplication.instance?.contractGoodsManager?.queryContractTradePosition(argsMap)
        { b: Boolean, t: List<ContractTradePositionData>?, interactiveException: Error? ->
            if (b) {
                // The positions are posted first, then quotes for all their goods codes are
                // requested and subscribed under "position_tag".
                buyOrSellTradePositionDataList.postValue(t)
                queryPositionQuoteDay(
                    "position_tag",
                    t ?: ArrayList<ContractTradePositionData>()
                )
            }
        }
    }

    fun queryPositionQuoteDay(
        tag: String,
        t: List<ContractTradePositionData>
    ) {
        // All position codes are joined into one string, which is sent as one argument and
        // subscribed as one set element.
        val goodsCodes = getgoodsCodes(t)
        val argsMap = LinkedHashMap<String, String>()
        argsMap["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(argsMap) { b: Boolean, t: List<QuoteDayData>?, interactiveException: Error? ->
        }
        //订阅行情
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * Joins codes with a comma after each one. For example, codes A and B give "A,B,", and an
     * empty list gives "".
     */
    fun getgoodsCodes(t: List<ContractTradePositionData>): String {
        var goodsCodes = ""
        for (contractTradePositionData in t) {
            goodsCodes += contractTradePositionData?.goodscode + ","
        }
        return goodsCodes
    }


    /**
     * Same query as queryContractTradePosition, but it posts to positionUiTradePositionDataList
     * and subscribes to no quotes.
     */
    fun queryPositionUIContractTradePosition() {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountID"] =
            "" + GlobalDataCollection.instance?.getAccountData()?.accountid
        MyApplication.instance?.contractGoodsManager?.queryContractTradePosition(argsMap)
        { b: Boolean, t: List<ContractTradePositionData>?, interactiveException: Error? ->
            if (b) {
                positionUiTradePositionDataList.postValue(t)
            }
        }
    }

    /**
     * The loading dialog is driven only when isShowLoading is true. Only the first returned quote
     * is posted.
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }

        val argsMap = LinkedHashMap<String, String>()
        argsMap["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(argsMap) { b: Boolean, t: List<QuoteDayData>?, interactiveException: Error? ->
            if (b) {
                if (t != null && t.isNotEmpty()) {
                    quoteDayData.postValue(t[0])
                }

                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                }
            } else {
                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
                }
            }
        }

        //订阅行情
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * Subscriptions added under a tag are dropped together by removeSubscriptQuote with the same
     * tag.
     */
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        GlobalScope.launch {
            runAddSubscriptQuote(tag, goodsCodes)
        }
    }

    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            runRemoveSubscriptQuote(tag)
        }
    }

    /**
     * Does nothing when the global account list is empty or missing. Otherwise it calls clearData
     * and then setNormalData on the current account before posting it.
     */
    fun initAccountData() {
        if (GlobalDataCollection.instance?.accountDataList?.isNotEmpty() == true) {
            val _accountData = GlobalDataCollection.instance?.getAccountData()
            _accountData?.clearData()
            _accountData?.setNormalData()
            usedAccountData.postValue(_accountData)

        }
    }

    /**
     * The isSuccess callback is only ever invoked with true. A failure is reported solely through
     * loadingDialogStatus.
     */
    fun cancelOrder(
        marketid: Int,
        goodsid: Int,
        accountid: Long,
        oldOrderId: Long,
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            runCancelOrder(marketid, goodsid, accountid, oldOrderId, isSuccess)
        }
    }

    /**
     * Arguments are passed to runCancelPaymentReq by position. As with cancelOrder, only success
     * reaches isSuccess.
     */
    fun cancelPaymentReq(
        paymentId: Long,
        tradeId: Long,
        goodsID: Int,
        marketid: Int,
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            runCancelPaymentReq(paymentId, tradeId, goodsID, marketid, isSuccess)
        }
    }

    /**
     * Builds an OrderData from text inputs and submits it. On success, runCommit looks up the
     * resulting pay order and hands it to callback.
     */
    fun commit(
        goodsInfo: GoodsInfo,
        isListed: Boolean = false,
        orderPrice: String,
        orderQtyOrAmount: String,
        selectPayType: String,
        type: String,
        callback: (Boolean, PayOrderData) -> Unit
    ) {

        val orderData = OrderData()
        orderData.accountID = GlobalDataCollection.instance?.accountId ?: 0

        // Type "1" or "3" makes buildType 1 with buyOrSell 0. Every other type makes buildType 2
        // with buyOrSell 1.
        if (type == "1" || type == "3") {
            orderData.buildType = 1
            orderData.buyOrSell = 0
        } else {
            orderData.buildType = 2
            orderData.buyOrSell = 1
        }

        // Only type "3" gets operateType 23. Types "1", "2" and any other value get 1.
        if (type == "3") {
            orderData.operateType = 23
        } else {
            orderData.operateType = 1
        }

        orderData.goodsID = goodsInfo.goodsid
        orderData.marketID = goodsInfo.marketid

        orderData.orderPrice = orderPrice.toDouble()
        orderData.orderFlag = selectPayType.toInt()
        if (selectPayType == "1") {
            // With pay type "1" the input is a quantity, truncated toward zero, so "12.9" becomes
            // 12. Any other pay type treats the input as an amount.
            orderData.orderQty = orderQtyOrAmount.toDouble().toLong()
        } else {
            orderData.orderAmount = orderQtyOrAmount.toDouble()
        }
        orderData.orderSrc = 1
        orderData.priceMode = 2

        orderData.timevalidType = 1//表示整个有效期内

        if (isListed) {//挂牌
            orderData.validType = 1//市价单表示立刻全部成交否则同时撤销
        } else {
            orderData.validType = 1
        }

        orderData.delistingType = 2 //不允许自动下架
        orderData.triggerType = 1 //不允许自动挂牌
        orderData.listingSelectType = 2//不允许部分挂牌
        orderData.optionType = 1 //期权
        orderData.triggerOperator = 1 //大于

        // Set only after all parsing has succeeded, and on the calling thread, which therefore
        // must be the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // The flow continues as runCommit, then orderReq, then queryPayOrder with the returned
            // order id, then callback.
            runCommit(orderData, callback)
        }
    }

    /**
     * Looks up the pay order created by a just-submitted order. The callback gets true only when
     * an order with that buyorderid exists and has a non-empty tradeid.
     */
    fun queryPayOrder(orderid: String, callback: (Boolean, PayOrderData) -> (Unit)) {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["accountid"] = "" + (GlobalDataCollection.instance?.accountId ?: 0)
        argsMap["payflag"] = "1"
        MyApplication.instance?.contractGoodsManager?.queryPayOrder(argsMap)
        { isSuccess: Boolean, t: List<PayOrderData>?, interactiveException: Error? ->
            if (isSuccess) {
                // When nothing matches, payOrderData is null, its tradeid is null and the result
                // is false.
                val payOrderData = t?.firstOrNull { it.buyorderid == orderid }
                if (payOrderData?.tradeid.isNullOrEmpty()) {
                    callback(false, PayOrderData())
                } else {
                    // payOrderData cannot be null here because its tradeid was non-empty. The
                    // elvis operator only satisfies the non-null parameter type.
                    callback(true, payOrderData ?: PayOrderData())
                }

                // Success is posted whenever the query itself succeeded, even if no matching pay
                // order was found.
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
            } else {
                // A failed query posts a failed status and reports false with an empty PayOrderData.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(interactiveException?.message ?: "数据请求失败")))
                callback(false, PayOrderData())
            }
        }
    }

    private fun runAddSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        // The callback only logs the codes under the tag 订阅行情, whatever the outcome.
        MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, goodsCodes) { success, e ->
            LogUtils.eTag("订阅行情", goodsCodes)
        }



    }

    /** 委托-撤单请求*/
    private fun runCancelOrder(
        marketid: Int,
        goodsid: Int,
        accountid: Long,
        oldOrderId: Long,
        isSuccess: (Boolean) -> Unit
    ) {
        // Only the success branch calls isSuccess. The failure branch posts a failed status with
        // the error message, or a default message.
        MyApplication.instance?.contractGoodsManager?.cancelOrderReq(marketid, goodsid,accountid,oldOrderId){ success, e ->
            if (success) {
                //成功
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess(true)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
            }
        }
    }

    /** 取消付款请求 */
    private fun runCancelPaymentReq(tradeId: Long, accountId: Long, goodsId: Int, marketid: Int, isSuccess: (Boolean) -> Unit) {
        // Success posts a success status and calls isSuccess(true). Failure only posts the error.
        MyApplication.instance?.moneyManager?.cancelPaymentReq(tradeId,accountId,goodsId,marketid){ success, e ->
            if (success) {
                //成功
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess(true)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
            }
        }

    }

    /**提交*/
    private fun runCommit(orderData: OrderData, callback: (Boolean, PayOrderData) -> Unit) {
        // On success the order id is turned into text. If rsp is null, that text is "null", no pay
        // order matches, and callback receives false.
        MyApplication.instance?.contractGoodsManager?.orderReq(orderData){
                success, e, rsp ->
            if (success) {
                //启动查询委托单
                queryPayOrder(rsp?.orderID.toString(),callback)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
            }
        }
    }

    /**
     * 手签状态操作请求
     */
    private fun runQhjCustomerSignStatusOperateReq(nodetype: Int, goodsid: Long, agreementids: List<Long>){
        // A failure is reported through loadingDialogStatus and the agreement status is queried again.
        MyApplication.instance?.accountManager?.QHJCustomerSignStatusOperateReq(nodetype,goodsid, agreementids){ success, e ->
            if (!success) {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "数据请求失败")))
                // Reloads all three agreement lists from the server so the views show the stored
                // signing state after the failure.
                queryUserNodeCfgAndStatus(goodsid.toString())
            }
        }

    }



    /** 交易提交请求 */
    private fun runOrderReq(data: OrderData, isSuccess: (Boolean) -> Unit) {
        // Unlike runCommit, this path does not look up a pay order. It reports through
        // orderReqCallback only.
        MyApplication.instance?.contractGoodsManager?.orderReq(data, orderReqCallback(isSuccess))
    }

    /** 取消行情订阅 */
    private fun runRemoveSubscriptQuote(tag: String) {
        // Drops every subscription registered under tag by addSubscriptQuote.
        MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
    }

    //委托-下单请求回调
    private fun orderReqCallback(
        isSuccess: (Boolean) -> Unit
    ): (Boolean, Error?, orderRet: TkernelMI1.OrderRsp?) -> Unit {
        // The returned lambda captures isSuccess and posts the loading result. isSuccess is only
        // called when the order succeeded.
        return { success, e, orderRet ->
            if (success) {
                //成功
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess(true)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
            }
        }
    }

}
