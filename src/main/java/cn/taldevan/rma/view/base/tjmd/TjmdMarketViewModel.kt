/*
 * Backs a market screen by holding quote, selection and account state in LiveData fields that the
 * UI observes. Query methods build a string map from global login data and the caller's filters,
 * then hand it to quoteManager, warehouseManager or futureManager. The callbacks publish results
 * with postValue, so they may run on any thread, and a failed call leaves the fields unchanged.
 * The "ByListed" methods post either the first returned row or a fallback ListedData built from
 * ftDeliveryGoodsDataList and WrStandardFactoryItemDataList, so queryFtDeliveryGoods and
 * queryWrStandardFactoryItem should have delivered before them. Selection is kept as isSelect
 * flags on copied list items, which the click handlers rebuild.
 */
package cn.taldevan.rma.view.base.tjmd

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class TjmdMarketViewModel: BaseViewModel() {

    val selectPerformanceStepData = MutableLiveData<PermancePlanTmpData>()
    val loadingDialogStatus = MutableLiveData<TaskUiModel?>()
    /**
     * Starts as false rather than null, so an observer attached before any post still receives a
     * definite value.
     */
    val controlDialogDisappear = MutableLiveData<Boolean?>().apply { value = false }
    val onePrcieDataList = MutableLiveData<List<OrderQuoteData>?>()
    val floatProceDataList = MutableLiveData<List<OrderQuoteData>?>()
    /**
     * Delivery goods with their nested wdlst standards. The three lookup helpers
     * get…ByWRStandardID read its current value to fill ListedData fallbacks and the sell query's
     * deliverygoodsid.
     */
    val ftDeliveryGoodsDataList = MutableLiveData<List<FtDeliveryGoodsData>?>()
    val selectWrFtWrstandardData = MutableLiveData<WrFtWrstandard?>()
    /**
     * Factor groups for the chosen standard; each group's itemlst carries the isSelect flags read
     * by getSelectWarehouseOrFactoryid and getSelectBooble. Every ByListed fallback copies its
     * current value, or an empty list if unset.
     */
    val WrStandardFactoryItemDataList = MutableLiveData<List<FtDeliveryGoodsDataListData>?>()
    val goodsGroupList = MutableLiveData<List<SelectData>?>()
    val selectGoodsGroupData = MutableLiveData<SelectData?>()
    val goodsInfoList = MutableLiveData<List<SelectData>?>()
    val selectGoodsInfoData = MutableLiveData<SelectData?>()
    val usedAccountData = MutableLiveData<AccountData>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    val detailsWarehouseContentDataList = MutableLiveData<List<HoldLBData>?>()
    val circleSellContentDataList = MutableLiveData<List<OrderQuoteMyqData>?>()
    val circleBuyContentDataList = MutableLiveData<List<OrderQuoteMyqData>?>()
    /**
     * Receives only the first row of a ByListed "Myq" query, from both the haswr "1" and the ys
     * (haswr "0") variants.
     */
    val circleDataByListed = MutableLiveData<OrderQuoteMyqData?>()
    /**
     * Receives only the first row of a ByListed order quote query, one-price or floating, ys or
     * not.
     */
    val orderQuoteDataByListed = MutableLiveData<OrderQuoteData?>()
    /**
     * Posted instead of circleDataByListed or orderQuoteDataByListed when a ByListed query
     * succeeds with no rows, so observers get enough context to start a new listing.
     */
    val noWRFactorTypeIdDataForListed = MutableLiveData<ListedData>()
    /**
     * The ys fields mirror their unprefixed counterparts but are filled by queries that send haswr
     * "0" instead of "1".
     */
    val ysonePrcieDataList = MutableLiveData<List<OrderQuoteData>?>()
    val ysfloatProceDataList = MutableLiveData<List<OrderQuoteData>?>()
    val summaryWrPositionDataByDialog = MutableLiveData<HnstWrPositionData>()
    val yscircleSellContentDataList = MutableLiveData<List<OrderQuoteMyqData>?>()
    val yscircleBuyContentDataList = MutableLiveData<List<OrderQuoteMyqData>?>()
    val transferDataList = MutableLiveData<List<GoodsInfo>?>()
    val swapsDataList = MutableLiveData<List<GoodsInfo>?>()

    /**
     * 询问报价-买
     */
    fun queryOrderBuyQuoteMyq(wrstandardid:String = "",dgitemname:String = ""){
        // The user id is built with a safe-call chain and toString, so a missing login response
        // becomes the text "null" rather than an exception.
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Fixed filters: buyorsell "0" with haswr "1". The sell variants send "1" for buyorsell,
        // and the ys variants send "0" for haswr.
        map["buyorsell"] = "0"
        map["haswr"] = "1"
        // Optional filters are added only when non-empty, so the default "" leaves the key out of
        // the request entirely instead of sending a blank value.
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                // A null response becomes an empty list, so observers get an empty table rather
                // than null. Rows are reshaped into display columns before posting.
                circleBuyContentDataList.postValue(getcircleContentDataListRightData(respData ?: arrayListOf()))
            }
        }
    }
    /**
     * 询问报价-买
     */
    fun queryOrderBuyQuoteMyqByListed(wrstandardid:String = "",dgitemname:String = ""){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "0"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                // Only the first row is used even if several match. With no rows, the fallback is
                // assembled from the locally cached lists instead.
                if(!respData.isNullOrEmpty()){
                    circleDataByListed.postValue(respData[0])
                }else{
                    // Both lookups scan ftDeliveryGoodsDataList; if it has not been loaded they
                    // give "" and an empty WrFtWrstandard.
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf()))
                }
            }
        }
    }
    /**
     * 询问报价-卖
     */
    fun queryOrderSellQuoteMyqByListed(wrstandardid:String = "",dgitemname:String = ""){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "1"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        // Unlike the buy variant, this key is always sent, as "" when the standard is not found in
        // the cached delivery goods list.
        map["deliverygoodsid"] = getDeliveryGoodsIDByWRStandardID(wrstandardid)
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                if(!respData.isNullOrEmpty()){
                    circleDataByListed.postValue(respData[0])
                }else{
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf()))
                }
            }
        }
    }
    /**
     * 询问报价-卖
     */
    fun queryOrderSellQuoteMyq(wrstandardid:String = "",dgitemname:String = ""){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "1"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                circleSellContentDataList.postValue(getcircleContentDataListRightData(respData ?: arrayListOf()))
            }
        }
    }

    /**
     * For each row, builds nine display strings in a fixed column order and stores them in a copy
     * of the row, leaving the other fields as received. Nulls show as "-". canbargain "0" maps to
     * 否 and anything else to 是, while canpart "0" maps to 是 and anything else to 否; so a row with
     * both "0" shows 否 then 是. The user column joins id and name with no separator, e.g. 12 and
     * "ab" give "12ab", and a null becomes "null" through the string template.
     */
    fun getcircleContentDataListRightData(respData: List<OrderQuoteMyqData>):List<OrderQuoteMyqData>{
        val tmpList =  arrayListOf<OrderQuoteMyqData>()
        for(data in respData){
            val list = arrayListOf<String>()
            // Template name comes first here, whereas getyscircleContentDataListRightData puts the
            // user column first and the template eighth.
            list.add(data.templatename?.isBlankString() ?: "-")
            list.add(data.fixedprice ?: "-")
            list.add(data.orderqty ?: "-")
            list.add(if (data.canbargain == "0") "否" else "是")
            list.add(if (data.canpart == "0") "是" else "否")
            list.add(data.validtime?.toShowTime3() ?: "-")
            list.add(data.marginvalue?.toPercentage() ?: "-")
            list.add("${data.userid}${data.username}")
            list.add(data.warehousename ?: "-")
            tmpList.add(data.copy(list = list))
        }
        return tmpList
    }

    /*
    * 重置get accountDataList
    * */
    fun resetAccountData(){
        // With no accounts at all, nothing is posted and usedAccountData keeps its previous value.
        if(GlobalDataCollection.instance?.accountDataList.isNullOrEmpty()){
            return
        }
        // Works on the shared global account object in place, so other holders of that instance
        // see the change too; the same instance is then posted.
        val accountData = GlobalDataCollection.instance?.accountData
        accountData?.clearData()
        accountData?.setNormalData()
        usedAccountData.postValue(accountData)
    }

    /*
    * 重置get accountDataList
    * */
    fun resetAccountDataBySelect(data:AccountData){
        // Mutates the caller's object rather than a copy before posting it.
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }

    /*
    * 仓储委托下单查询
    * */
    fun requeryWRListingOrderReq(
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
        DeliveryMonth: String? = "",
        HasWr: Int = 0,
        DelistMinQty: Long = 0,
        WRStandardID: Int = 0,
        MarginFlag: Int = 0,
        MarginAlgorithm: Int = 0,
        MarginValue: Double = 0.0,
        AllFriendsFlag: Int = 0,
        FactoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
        isSuccess:(Boolean) -> Unit
    ) {
        // setValue is used here, which LiveData allows only on the main thread, so this method
        // must be called from it. The request itself then runs in GlobalScope, which is not
        // cancelled when this ViewModel is cleared.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch{
            // Nullable inputs are turned into "" or an empty list before the task call. The
            // arguments are passed in a different order from the parameters (margin fields first),
            // so edits must keep the positions aligned with requeryWRListingOrderReqTask.
            requeryWRListingOrderReqTask(this@TjmdMarketViewModel, MarginFlag, MarginAlgorithm, MarginValue, AllFriendsFlag,
                LadingBillId, TradeDate, AccountID, OrderQty, IsSpecified, SubNum, DeliveryMonth ?: "", DeliveryGoodsID,
                WRFactorTypeId, UserID, MatchAccIDsString.orEmpty(), WRPriceType, FixedPrice, WRTradeGoods, PriceFactor,
                PriceMove, DelistMinQty, TimevalidType, FirstRatio, PerformanceTemplateID, BuyOrSell, CanPart, HasWr,
                WRStandardID, PriceDisplayMode, CanBargain, Attachment1 ?: "", Attachment2 ?: "", Remark ?: "", ApplyID,
                FactoryItems, isSuccess)
        }
    }
    /**
     * 仓单详情-选中仓库持仓
     */
    fun querydetailsWarehouseWrPosition(data:ListedData){
        val map = mutableMapOf<String,String>()
        // A missing global account id becomes the text "null" through toString; the other three
        // filters fall back to "".
        map["accountid"] = GlobalDataCollection.instance?.accountId.toString()
        map["warehouseid"] = data.warehouseid.orEmpty()
        map["deliverygoodsid"] = data.deliveryGoodsID ?: ""
        map["wrstandardid"] = data.wrFtWrstandard?.wrstandardid ?: ""
        MyApplication.instance?.warehouseManager?.queryHoldLB(map){ isSuccess, respData, error ->
            if (isSuccess) {
                detailsWarehouseContentDataList.postValue(respData)
            }
        }
    }

    /**
     * 获取选中仓库或者因子ID
     */
    fun getSelectWarehouseOrFactoryid(type:String):String{
        // With type "1", returns the warehouseid of the selected item in the group whose type id
        // is "1", the last one if several are flagged. With any other type, appends ",value" for
        // each selected item in all other groups, so groups selecting "X" and "Y" give ",X,Y" with
        // a leading comma. With nothing selected, or no list loaded, returns "".
        var selectStr = ""
        WrStandardFactoryItemDataList.value?.forEach {
            if(type == "1"){
                if (it.dgfactoryitemtypeid == "1") {
                    it.itemlst?.forEach{ data ->
                        if (data.isSelect == 1) {
                            selectStr = data.warehouseid ?: ""
                        }
                    }
                }
            }else{
                if (it.dgfactoryitemtypeid != "1") {
                    it.itemlst?.forEach{ data ->
                        if (data.isSelect == 1) {
                            selectStr += ",${data.dgfactoryitemvalue}"
                        }
                    }
                }
            }

        }
        return selectStr
    }

    /**
     * 判断因子是否全部选中
     */
    fun getSelectBooble():Boolean{
        // Counts selected items across all groups and compares the total with the number of
        // groups. Three groups with one pick each give 3 >= 3, true; but two picks in one group
        // and none in another also reach 3 when there are three groups. A null or empty list gives
        // 0 >= 0, true.
        var selectCount = 0
        WrStandardFactoryItemDataList.value?.forEach { wrStandardFactoryItemData ->
            wrStandardFactoryItemData.itemlst?.forEach{ data ->
                if (data.isSelect == 1) {
                    selectCount += 1
                }
            }
        }
        // Reads .value, so a selection posted by setOnRightItemClick is not seen here until the
        // main thread has dispatched it.
        return selectCount >= (WrStandardFactoryItemDataList.value?.size ?: 0)
    }

    /**
     * 设置交易品种列表
     */
    fun setGoodsInfoList(goodsgroupid:String){
        val tmpList = arrayListOf<SelectData>()
        // Reads every stored goods row and filters in memory, comparing the group id as a string
        // with the argument.
        val allList = DataBase.instance.goodsInfoDao().getAll()
        allList?.forEach {
            if(it.goodsgroupid.toString() == goodsgroupid){
                tmpList.add(SelectData(id = it.goodsid.toString() ,
                    value = it.goodsname.toString(),
                    goodsCode = it.goodscode))
            }
        }
        // Posts an empty list when no goods match, which clears the previous choices shown to the
        // user.
        goodsInfoList.postValue(tmpList)
    }
    /*
    * 设置交易组和交易品种数据
    * */
    fun setGoodsGroupAndGoodsInfoList(){
        val tmpList = mutableListOf<SelectData>()
        // Only goods groups belonging to the first market with trademode 99 are listed. If no such
        // market exists, an empty list is posted. Each entry's id is the market id, and the group
        // id goes in goodsgroupid.
        val marketData = GlobalDataCollection.instance?.loginQueryData?.market?.firstOrNull { it.trademode == 99 }
        GlobalDataCollection.instance?.loginQueryData?.goodsgroups?.forEach {
            if(marketData != null && it.marketid == marketData.marketid){
                tmpList.add(SelectData(id = it.marketid.toString() , value = it.goodsgroupname ?: "",
                    goodsgroupid = it.goodsgroupid.toString()))
            }
        }
        goodsGroupList.postValue(tmpList)
    }

    /**
     * 重置ftDeliveryGoodsDataList
     */
    fun resetFtDeliveryGoodsDataList(){
        // Re-posts the current value unchanged so observers run again, for example to redraw; if
        // the value is null, null is posted.
        ftDeliveryGoodsDataList.postValue(ftDeliveryGoodsDataList.value)
    }
    /**
     * 因子选中
     */
    fun setOnRightItemClick(dgfactoryitemtypeid:String,dgfactoryitemid:String){
        // Rebuilds the factor groups. In the group with the given type id exactly the clicked item
        // gets isSelect 1 and its siblings 0, giving one choice per group. Other groups are kept
        // as the same objects with their selections intact. Clicking item "b" in group "2" with
        // items a, b, c yields a=0, b=1, c=0 there.
        val datalist = mutableListOf<FtDeliveryGoodsDataListData>()
        WrStandardFactoryItemDataList.value?.forEach {
            val itemlst = mutableListOf<WrStandardFactoryItem>()
            if (it.dgfactoryitemtypeid == dgfactoryitemtypeid) {
                it.itemlst?.forEach {
                    if (dgfactoryitemid == it.dgfactoryitemid) {
                        itemlst.add(it.copy(isSelect = 1))
                    } else {
                        itemlst.add(it.copy(isSelect = 0))
                    }
                }
                datalist.add(it.copy(itemlst = itemlst))
            } else {
                datalist.add(it)
            }
        }
        // A new list is posted rather than the old one mutated, so the items in the previous value
        // keep their old flags.
        WrStandardFactoryItemDataList.postValue(datalist)
    }
    /**
     * 仓单选中
     */
    fun setOnItemClick(deliverygoodsid:String,wrstandardid:String){
        // Unlike setOnRightItemClick, this clears isSelect in every other delivery goods entry
        // too, so at most one standard is selected across the whole list. Entries whose wdlst is
        // null end up with an empty list.
        val datalist = mutableListOf<FtDeliveryGoodsData>()
        ftDeliveryGoodsDataList.value?.forEach {
            val wdlst = mutableListOf<WrFtWrstandard>()
            if (it.deliverygoodsid == deliverygoodsid) {
                it.wdlst?.forEach {
                    if (wrstandardid == it.wrstandardid) {
                        wdlst.add(it.copy(isSelect = 1))
                    } else {
                        wdlst.add(it.copy(isSelect = 0))
                    }
                }
                datalist.add(it.copy(wdlst = wdlst))
            } else {
                it.wdlst?.forEach {
                    wdlst.add(it.copy(isSelect = 0))
                }
                datalist.add(it.copy(wdlst = wdlst))
            }
        }
        ftDeliveryGoodsDataList.postValue(datalist)
    }
    /*
    * 请求仓单详情
    * */
    fun queryWrStandardFactoryItem(wrstandardid:String) {
        val map = mutableMapOf<String,String>()
        map["wrstandardid"] = wrstandardid
        // A successful response replaces the whole factor list, so any selection made through
        // setOnRightItemClick is dropped in favour of the flags the server returns.
        MyApplication.instance?.quoteManager?.queryWrStandardFactoryItem(map){ isSuccess, respData, error ->
            if (isSuccess) {
                WrStandardFactoryItemDataList.postValue(respData)
            }
        }
    }
    /**
     * 请求仓单列表
     */
    fun queryFtDeliveryGoods(){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.quoteManager?.queryFtDeliveryGoods(map){ isSuccess, respData, error ->
            if (isSuccess) {
                // Has to arrive before the lookup helpers and the ByListed fallbacks can find
                // anything.
                ftDeliveryGoodsDataList.postValue(respData)
            }
        }
    }

    /**
     * 重置选中内容
     */
    fun resetSelectContent(){
        // Posts empty placeholder objects rather than null, so observers that read fields without
        // null checks keep working.
        selectWrFtWrstandardData.postValue(WrFtWrstandard())
        WrStandardFactoryItemDataList.postValue(arrayListOf())
        selectGoodsGroupData.postValue(SelectData("", ""))
        selectGoodsInfoData.postValue(SelectData("", ""))
    }
    /*
    * 通过仓单ID，获取仓入库ID
    * */
    fun getDeliveryGoodsIDByWRStandardID(wrstandardid:String = "") :String{
        // Scans every delivery goods entry and its wdlst; if a standard id appears more than once,
        // the last match wins. Returns "" when there is no match or the list is unset.
        var deliveryGoodsID = ""
        ftDeliveryGoodsDataList.value?.forEach { ftDeliveryGoodsData ->
            ftDeliveryGoodsData.wdlst?.forEach { wrFtWrstandard ->
                if(wrFtWrstandard.wrstandardid == wrstandardid){
                    deliveryGoodsID = ftDeliveryGoodsData.deliverygoodsid ?: ""
                }
            }
        }
        return deliveryGoodsID
    }
     /*
    * 通过仓单ID，获取仓单选中信息
    * */
    fun getWrFtWrstandardByWRStandardID(wrstandardid:String = "") :WrFtWrstandard{
        // Returns a freshly built empty WrFtWrstandard when nothing matches, never null. The
        // matched object itself is returned, not a copy.
        var WrFtWrstandard = WrFtWrstandard()
        ftDeliveryGoodsDataList.value?.forEach { ftDeliveryGoodsData ->
            ftDeliveryGoodsData.wdlst?.forEach { wrFtWrstandard ->
                if(wrFtWrstandard.wrstandardid == wrstandardid){
                    WrFtWrstandard = wrFtWrstandard
                }
            }
        }
        return WrFtWrstandard
    }
    /*
    * 仓单详情页 -询问报价
    * */
    fun queryOneOrderQuoteByListed(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = ""){
        val map = mutableMapOf<String,String>()
        // The market id is fixed at 17201 for every order quote query here. wrpricetype is "1" in
        // the one-price queries and "2" in the floating ones.
        map["marketid"] = "17201"
        map["wrpricetype"] = "1"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                if(!data.isNullOrEmpty()){
                    orderQuoteDataByListed.postValue(data[0])
                }else{
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    // This fallback is the only haswr "1" one that also carries the delivery goods
                    // name.
                    val deliveryGoodsName = getDeliveryGoodsNameByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, deliveryGoodsName =  deliveryGoodsName, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf()))
                }
            }
        }
    }
    /*
    * 行情-一口报询问报价
    * */
    fun queryOneOrderQuote(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "1"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                // The raw response is posted without reshaping and may be null.
                onePrcieDataList.postValue(data)
            }
        }
    }
    /*
    * 仓单详情-浮动报价
    * */
    fun queryFloatOrderQuoteByListed(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "2"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                if(!data.isNullOrEmpty()){
                    orderQuoteDataByListed.postValue(data[0])
                }else{
                    // The floating fallback also carries the currently selected goods id and code,
                    // or "" when nothing has been selected.
                    val goodsid = selectGoodsInfoData.value?.id ?: ""
                    val goodsCode = selectGoodsInfoData.value?.goodsCode ?: ""
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, goodsCode =  goodsCode, goodsId = goodsid, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf()))
                }
            }
        }
    }
    /*
    * 行情-浮动报价询问报价
    * */
    fun queryFloatOrderQuote(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "2"
        map["haswr"] = "1"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                floatProceDataList.postValue(data)
            }
        }
    }

    /**
     * 询问报价-买
     */
    fun queryysOrderBuyQuoteMyq(wrstandardid:String = "",dgitemname:String = ""){
        // Same request as queryOrderBuyQuoteMyq but with haswr "0", and the rows go to the ys
        // field in the ys column order.
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "0"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                yscircleBuyContentDataList.postValue(getyscircleContentDataListRightData(respData ?: arrayListOf()))
            }
        }
    }
    /**
     * 询问报价-买
     */
    fun queryysOrderBuyQuoteMyqByListed(wrstandardid:String = "",dgitemname:String = ""){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "0"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                if(!respData.isNullOrEmpty()){
                    circleDataByListed.postValue(respData[0])
                }else{
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    // goodsCode comes from the current goods selection and may be null when
                    // nothing has been chosen.
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf(),goodsCode = selectGoodsInfoData.value?.goodsCode))
                }
            }
        }
    }
    /**
     * 询问报价-卖
     */
    fun queryysOrderSellQuoteMyqByListed(wrstandardid:String = "",dgitemname:String = ""){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "1"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                if(!respData.isNullOrEmpty()){
                    circleDataByListed.postValue(respData[0])
                }else{
                    // Among the "Myq" fallbacks, only this sell variant adds the delivery goods
                    // name.
                    val deliveryGoodsName = getDeliveryGoodsNameByWRStandardID(wrstandardid)
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, deliveryGoodsName = deliveryGoodsName, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf(),goodsCode = selectGoodsInfoData.value?.goodsCode))
                }
            }
        }
    }
    /**
     * 询问报价-卖
     */
    fun queryysOrderSellQuoteMyq(wrstandardid:String = "",dgitemname:String = ""){
        val map:MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = "1"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map){ isSuccess, respData, error ->
            if (isSuccess) {
                yscircleSellContentDataList.postValue(getyscircleContentDataListRightData(respData ?: arrayListOf()))
            }
        }
    }

    /**
     * Same value mapping as getcircleContentDataListRightData, but the user column is first and
     * the template name is eighth, passed through unchanged with no isBlankString call.
     */
    fun getyscircleContentDataListRightData(respData: List<OrderQuoteMyqData>):List<OrderQuoteMyqData>{
        val tmpList =  arrayListOf<OrderQuoteMyqData>()
        for(data in respData){
            val list = arrayListOf<String>()
            list.add("${data.userid}${data.username}")
            list.add(data.fixedprice ?: "-")
            list.add(data.orderqty ?: "-")
            list.add(if (data.canbargain == "0") "否" else "是")
            list.add(if (data.canpart == "0") "是" else "否")
            list.add(data.validtime?.toShowTime3() ?: "-")
            list.add(data.marginvalue?.toPercentage() ?: "-")
            list.add(data.templatename ?: "-")
            list.add(data.warehousename ?: "-")
            tmpList.add(data.copy(list = list))
        }
        return tmpList
    }
    /*
   * 仓单详情页-合约汇总持仓
   * */
    fun queryysorderSummaryWrPosition(deliverygoodsid:String = "",warehouseid:String = "",wrstandardid:String = "",dgitemname:String = ""){
        // Unlike the quote queries, every filter key is sent even when empty, and querytype is
        // fixed at "2".
        val map = mutableMapOf<String,String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["querytype"] = "2"
        map["haswr"] = "0"
        map["deliverygoodsid"] = deliverygoodsid
        map["warehouseid"] = warehouseid
        map["wrstandardid"] = wrstandardid
        map["dgitemname"] = dgitemname
        MyApplication.instance?.warehouseManager?.queryWrPosition(map){ isSuccess, respData, error ->
            if (isSuccess) {
                // Only the first position row is posted. An empty or failed response leaves the
                // dialog's previous summary in place.
                if(!respData.isNullOrEmpty()){
                    summaryWrPositionDataByDialog.postValue(respData[0])
                }
            }
        }
    }

    /*
    * 通过仓单ID，获取仓入库Name
    * */
    fun getDeliveryGoodsNameByWRStandardID(wrstandardid:String = "") :String{
        // Same scan as getDeliveryGoodsIDByWRStandardID, returning the name instead; the last
        // match wins and "" is the default.
        var deliveryGoodsName = ""
        ftDeliveryGoodsDataList.value?.forEach { ftDeliveryGoodsData ->
            ftDeliveryGoodsData.wdlst?.forEach { wrFtWrstandard ->
                if(wrFtWrstandard.wrstandardid == wrstandardid){
                    deliveryGoodsName = ftDeliveryGoodsData.deliverygoodsname ?: ""
                }
            }
        }
        return deliveryGoodsName
    }

    /*
    * 仓单详情页 -询问报价
    * */
    fun queryysOneOrderQuoteByListed(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = "",deliverymonth:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "1"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        // The ys order quote queries add an optional delivery month filter; the listed fallback
        // echoes the month passed in, even when it is "".
        if(deliverymonth.isNotEmpty()){
            map["deliverymonth"] = deliverymonth
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                if(!data.isNullOrEmpty()){
                    orderQuoteDataByListed.postValue(data[0])
                }else{
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf(),deliveryMonth = deliverymonth))
                }
            }
        }
    }
    /*
    * 行情-一口报询问报价
    * */
    fun queryysOneOrderQuote(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = "",deliverymonth:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "1"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        if(deliverymonth.isNotEmpty()){
            map["deliverymonth"] = deliverymonth
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                // The raw response is posted unshaped and may be null.
                ysonePrcieDataList.postValue(data)
            }
        }
    }
    /*
* 仓单详情-浮动报价
* */
    fun queryysFloatOrderQuoteByListed(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = "",deliverymonth:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "2"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        if(deliverymonth.isNotEmpty()){
            map["deliverymonth"] = deliverymonth
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                if(!data.isNullOrEmpty()){
                    orderQuoteDataByListed.postValue(data[0])
                }else{
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    // The reference contract goes with its id, as the 仓单贸易 floating listing's does.
                    noWRFactorTypeIdDataForListed.postValue(ListedData(deliveryGoodsID = deliveryGoodsID, wrFtWrstandard = wrFtWrstandard, wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: arrayListOf(),goodsCode = selectGoodsInfoData.value?.goodsCode,goodsId = selectGoodsInfoData.value?.id ?: "",deliveryMonth = deliverymonth))
                }
            }
        }
    }
    /*
    * 行情-浮动报价询问报价
    * */
    fun queryysFloatOrderQuote(wrstandardid:String = "",warehouseid:String = "",dgitemname:String = "",deliverymonth:String = ""){
        val map = mutableMapOf<String,String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "2"
        map["haswr"] = "0"
        if(wrstandardid.isNotEmpty()){
            map["wrstandardid"] = wrstandardid
        }
        if(warehouseid.isNotEmpty()){
            map["warehouseid"] = warehouseid
        }
        if(dgitemname.isNotEmpty()){
            map["dgitemname"] = dgitemname
        }
        if(deliverymonth.isNotEmpty()){
            map["deliverymonth"] = deliverymonth
        }
        MyApplication.instance?.quoteManager?.queryOrderQuote(map){ bool, data, msg ->
            if(bool){
                // Raw response, possibly null, goes to the ys floating list.
                ysfloatProceDataList.postValue(data)
            }
        }
    }

    /*
    * 加载交易模式为16、状态为3的商品，并请求前10个的行情
    * */
    fun initData(tag:String,callback: (Boolean, Error?) -> Unit){
        // Inside this method goodsInfoList is the local database result and shadows the LiveData
        // field of the same name, so the field itself is not touched. The full filtered list is
        // posted, but only the first ten at most are quoted and subscribed.
        val tmpList = arrayListOf<GoodsInfo>()
        val goodsInfoList = DataBase.instance.goodsInfoDao().getAll()
        val tempGoodsInfoList = GlobalDataCollection.instance?.deliveryRelationDataArrayList
        goodsInfoList.forEach { goodsInfo ->
            if(goodsInfo.trademode == 16 && goodsInfo.goodsstatus == 3){
                tmpList.add(goodsInfo)
            }
        }
        transferDataList.postValue(tmpList)
        // Caps the range at ten. With 14 matches the range is 0 to 10, covering indices 0 to 9;
        // with 4 it is 0 to 4. With none it is 0 to 0, which sends an empty code string and
        // subscribes nothing.
        if(tmpList.size > 10){
            queryQuoteDay(tag, 0,10,tmpList,callback)
        }else{
            queryQuoteDay(tag,0,tmpList.size,tmpList,callback)
        }
    }
    /*
    * 加载交易模式为46、状态为3的商品，并请求前10个的行情
    * */
    fun initswapsData(tag:String,callback: (Boolean, Error?) -> Unit){
        // Same flow as initData, but selects goods with trademode 46 and posts them to
        // swapsDataList.
        val tmpList = arrayListOf<GoodsInfo>()
        val goodsInfoList = DataBase.instance.goodsInfoDao().getAll()
        val tempGoodsInfoList = GlobalDataCollection.instance?.quoteGoodsListDataArrayList
        goodsInfoList.forEach { goodsInfo ->
            if(goodsInfo.trademode == 46 && goodsInfo.goodsstatus == 3){
                tmpList.add(goodsInfo)
            }
        }
        swapsDataList.postValue(tmpList)
        if(tmpList.size > 10){
            queryQuoteDay(tag, 0,10,tmpList,callback)
        }else{
            queryQuoteDay(tag,0,tmpList.size,tmpList,callback)
        }
    }
    /*
    * 行情数据请求
    * */
    fun queryQuoteDay(tag:String,first: Int,last: Int,list: List<GoodsInfo> = arrayListOf(),callback: (Boolean, Error?) -> Unit){
        // Requires 0 <= first <= last <= list.size, because subList throws otherwise. The response
        // is not stored here and only success and error reach the callback. The subscription is
        // started straight away, without waiting for the request or checking its result.
        var goodsCodes = getgoodsCodes(first,last,list)
        val map = mutableMapOf<String,String>()
        map["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(map){ isSuccess, respData, error ->
            callback(isSuccess, error)
        }
        addSubscriptQuote(tag,list.subList(first,last))
    }

    /**
     * Upper-cases each code in the range and appends a comma after it, so ["ab1", "cd2"] gives
     * "AB1,CD2," with a trailing comma. The !! means a null goods code in the range throws
     * NullPointerException.
     */
    fun getgoodsCodes(first: Int,last: Int,list: List<GoodsInfo>):String {
        var goodsCodes = ""
        val exchangeResList = list.subList(first,last)
        exchangeResList.forEach {
            goodsCodes += "${it.goodscode!!.toUpperCase()},"
        }
        return goodsCodes
    }
    /*
    * 订阅行情数据
    * */

    fun addSubscriptQuote(tag:String,goodsInfoList : List<GoodsInfo>){
        // Runs in GlobalScope, so the task outlives this ViewModel unless removeSubscriptQuote is
        // called with the same tag.
        GlobalScope.launch {
            addSubscriptQuoteTask(tag,goodsInfoList)
        }
    }
    /*
    * 行情数据请求
    * */
    fun queryQuoteDayByListed(tag:String,goodsCodes: String,isShowLoading:Boolean){
        // The loading states are posted only when isShowLoading is true. A success with no rows
        // still reports success but leaves quoteDayData unchanged.
        if(isShowLoading){
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }
        val map = mutableMapOf<String,String>()
        map["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(map){ bool, data, msg ->
            if(bool){
                if(!data.isNullOrEmpty()){
                    quoteDayData.postValue(data[0])
                }
                if(isShowLoading){
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                }
            }else{
                if(isShowLoading){
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
                }
            }
        }
        // The whole goodsCodes string becomes a single set element, even if it holds several
        // comma-separated codes. The subscription is requested whatever the quote result.
        addSubscriptQuoteByListed(tag, setOf(goodsCodes))
    }
    fun addSubscriptQuoteByListed(tag:String,goodsCodes : Set<String>){
        GlobalScope.launch {
            addSubscriptQuoteByListedTask(tag,goodsCodes)
        }
    }
    /**
     * Runs removeSubscriptQuoteTask for the tag in GlobalScope; the add methods take their tag the
     * same way.
     */
    fun removeSubscriptQuote(tag:String){
        GlobalScope.launch {
            removeSubscriptQuoteTask(tag)
        }
    }
}
