/*
 * Backs a warehouse-receipt trading screen. Each query builds a string-keyed request map, sends it
 * to the quote, warehouse or future manager reached through MyApplication, and publishes the
 * result in a LiveData field that the UI observes. Selection state lives in
 * ftDeliveryGoodsDataList and wrStandardFactoryItemDataList. Each click rebuilds these lists as
 * new lists with copied isSelect flags instead of editing them in place. The lookup helpers and
 * the "ByListed" queries read the current values of those two lists, so queryFtDeliveryGoods and
 * queryWrStandardFactoryItem must have delivered their data first. Listing submission and quote
 * subscriptions run as tagged job functions launched in GlobalScope.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.global.data.WrStandardFactoryItem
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

/**
 * The only state is the LiveData fields. Query methods return Unit and report only by posting to
 * those fields, while the lookup and selection helpers return their answer directly from the
 * current field values.
 */
class WarehouseReceiptViewModel : BaseViewModel() {
    /**
     * requeryWRListingOrderReq sets this with .value, which LiveData only allows on the main
     * thread. queryQuoteDayByListed posts inFlight, success or failed only when its isShowLoading
     * flag is true.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val controlDialogDisappear: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Filled with the raw response list by queryOneOrderQuote, whose request uses wrpricetype "1".
     * floatProceDataList below is filled by queryFloatOrderQuote, which uses wrpricetype "2".
     */
    val onePrcieDataList: MutableLiveData<List<OrderQuoteData>> = MutableLiveData<List<OrderQuoteData>>()
    val floatProceDataList: MutableLiveData<List<OrderQuoteData>> = MutableLiveData<List<OrderQuoteData>>()
    /**
     * Tree of delivery goods, each holding a wdlst of standards. setOnItemClick,
     * getDeliveryGoodsIDByWRStandardID and getWrFtWrstandardByWRStandardID all walk this tree.
     */
    val ftDeliveryGoodsDataList: MutableLiveData<List<FtDeliveryGoodsData>> = MutableLiveData()
    val selectWrFtWrstandardData: MutableLiveData<WrFtWrstandard> = MutableLiveData<WrFtWrstandard>()
    /**
     * Factory item groups for the chosen standard. Each group carries a dgfactoryitemtypeid and an
     * itemlst whose entries have isSelect set to 1 or 0.
     */
    val wrStandardFactoryItemDataList = MutableLiveData<List<FtDeliveryGoodsDataListData>>()
    val goodsGroupList = MutableLiveData<List<SelectData>>()
    val selectGoodsGroupData = MutableLiveData<SelectData>()
    val goodsInfoList = MutableLiveData<List<SelectData>>()
    val selectGoodsInfoData = MutableLiveData<SelectData>()
    val usedAccountData = MutableLiveData<AccountData>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    val detailsWarehouseContentDataList = MutableLiveData<List<HoldLBData>>()
    /**
     * Both circle lists hold rows already passed through getcircleContentDataListRightData, so
     * each entry's list field carries its display columns.
     */
    val circleSellContentDataList: MutableLiveData<List<OrderQuoteMyqData>> =
        MutableLiveData<List<OrderQuoteMyqData>>()
    val circleBuyContentDataList: MutableLiveData<List<OrderQuoteMyqData>> =
        MutableLiveData<List<OrderQuoteMyqData>>()
    /**
     * On a successful response, each "ByListed" query posts to exactly one of these three fields.
     * The first match goes to circleDataByListed or orderQuoteDataByListed, and an empty or null
     * result goes to noWRFactorTypeIdDataForListed as a ListedData fallback.
     */
    val circleDataByListed = MutableLiveData<OrderQuoteMyqData>()
    val orderQuoteDataByListed = MutableLiveData<OrderQuoteData>()
    val noWRFactorTypeIdDataForListed = MutableLiveData<ListedData>()

    /**
     * Always sends buyorsell "0" and haswr "1". An empty filter argument is left out of the map
     * rather than sent as an empty value. A failed call posts nothing, so the list keeps its last
     * value.
     */
    fun queryOrderBuyQuoteMyq(wrstandardid: String = "", dgitemname: String = "") {
        val map = mutableMapOf<String, String>()
        // When loginRsp or userID is null, the string template produces the text "null" rather
        // than an empty value.
        map["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        map["buyorsell"] = "0"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname


        MyApplication.getInstance()?.quoteManager?.queryOrderQuoteMyq(map)
        { isSuccess, data, _ ->
            if (isSuccess) circleBuyContentDataList.postValue(getcircleContentDataListRightData(
                data ?: arrayListOf()
            ))
        }

    }

    /**
     * Sends the same request as queryOrderBuyQuoteMyq but keeps only the first returned order,
     * without building display rows. The fallback is built from the lists' values at the time the
     * callback runs, not at the time of the call.
     */
    fun queryOrderBuyQuoteMyqByListed(wrstandardid: String = "", dgitemname: String = "") {
        val map = mutableMapOf<String, String>()
        map["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        map["buyorsell"] = "0"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname


        MyApplication.getInstance()?.quoteManager?.queryOrderQuoteMyq(map)
        { isSuccess, data, _ ->
            if (isSuccess) {
                // No order found: fall back to the standard's own data for listing
                if (!data.isNullOrEmpty()) circleDataByListed.postValue(data[0])
                else noWRFactorTypeIdDataForListed.postValue(
                    ListedData(
                        deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid),
                        wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid),
                        wrStandardFactoryItemDataList = wrStandardFactoryItemDataList.value
                            ?: arrayListOf()
                    )
                )
            }
        }

    }

    /**
     * Unlike the buy variant, this request also carries deliverygoodsid taken from the loaded
     * delivery goods tree. That key is sent even when the lookup returns "".
     */
    fun queryOrderSellQuoteMyqByListed(wrstandardid: String = "", dgitemname: String = "") {
        val map = mutableMapOf<String, String>()
        map["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        map["buyorsell"] = "1"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname
        // The same lookup runs again in the fallback below, so the request and the fallback can
        // differ if ftDeliveryGoodsDataList changes while the call is pending.
        map["deliverygoodsid"] = getDeliveryGoodsIDByWRStandardID(wrstandardid)


        MyApplication.getInstance()?.quoteManager?.queryOrderQuoteMyq(map)
        { isSuccess, data, _ ->
            if (isSuccess) {
                // No order found: fall back to the standard's own data for listing
                if (!data.isNullOrEmpty()) circleDataByListed.postValue(data[0])
                else noWRFactorTypeIdDataForListed.postValue(ListedData(
                    deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid),
                    wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid),
                    wrStandardFactoryItemDataList = wrStandardFactoryItemDataList.value
                        ?: arrayListOf()
                ))
            }
        }

    }

    /**
     *  buyOrSell，委托买卖方向 0买、1卖、全部不给
     * */
    fun queryOrderSellQuoteMyq(wrstandardid: String = "", dgitemname: String = "") {
        // Builds the same map as queryOrderBuyQuoteMyq except that buyorsell is "1". Successful
        // results are formatted and posted to circleSellContentDataList.
        val map = mutableMapOf<String, String>()
        map["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        map["buyorsell"] = "1"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname


        MyApplication.getInstance()?.quoteManager?.queryOrderQuoteMyq(map)
        { isSuccess, data, _ ->
            if (isSuccess) circleSellContentDataList.postValue(getcircleContentDataListRightData(
                data ?: arrayListOf()
            ))
        }

    }

    /**
     * 组装右边卖场 买场数据
     * @param respData List<OrderQuoteMyqData>
     */
    fun getcircleContentDataListRightData(respData: List<OrderQuoteMyqData>): List<OrderQuoteMyqData> {
        // Produces one row of nine strings per order in a fixed column order: template, price,
        // quantity, bargain flag, part flag, valid time, margin percentage, user, warehouse.
        // canbargain "0" shows "否" and any other value, including null, shows "是". canpart maps
        // the other way round, so "0" shows "是". For example, canbargain "1" with canpart "0"
        // gives "是" then "是" in columns four and five.
        val circleDataList = ArrayList<OrderQuoteMyqData>()
        respData.forEach {
            val itemList = arrayListOf<String>()
            itemList.add(it.templatename?.isBlankString() ?: "-")
            itemList.add(it.fixedprice ?: "-")
            itemList.add(it.orderqty ?: "-")
            itemList.add(if (it.canbargain == "0") "否" else "是")
            itemList.add(if (it.canpart == "0") "是" else "否")
            itemList.add(it.validtime?.toShowTime3() ?: "-")
            itemList.add(it.marginvalue?.toPercentage() ?: "-")
            itemList.add(it.userid + it.username)
            itemList.add(it.warehousename ?: "-")

            // copy builds a new entry carrying the display row, so the entries in respData are
            // returned unchanged.
            circleDataList.add(it.copy(list = itemList))
        }
        return circleDataList
    }

    /**
     * Returns without posting when the global account list is null or empty. Otherwise it clears
     * and refills the shared global accountData object in place, so every holder of that object
     * sees the reset. It then posts that same object, which is null if the global has none.
     */
    fun resetAccountData() {
        val accounts = GlobalDataCollection.getInstance()?.accountDataList

        if (accounts.isNullOrEmpty()) return

        val accountData = GlobalDataCollection.getInstance()?.accountData
        accountData?.clearData()
        accountData?.setNormalData()
        usedAccountData.postValue(accountData)


    }

    /**
     * Mutates the caller's object in place before posting it, rather than working on a copy.
     */
    fun resetAccountDataBySelect(data: AccountData) {
        data.clearData()
        data.setNormalData()

        usedAccountData.postValue(data)
    }


    /**
     * Each nullable text argument is replaced with "" and MatchAccIDsString with an empty list
     * before all arguments go to requeryWRListingOrderReqJob. WRTradeGoods, FactoryItems and
     * isSuccess have no defaults and must be supplied.
     */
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
        isSuccess: (Boolean) -> Unit,
    ) {
        // The loading state is set synchronously, so observers see inFlight before the coroutine
        // starts.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The job runs in GlobalScope, so it is not cancelled when this ViewModel is cleared.
        GlobalScope.launch {
            requeryWRListingOrderReqJob(
                LadingBillId = LadingBillId,
                TradeDate = TradeDate,
                SubNum = SubNum,
                WRFactorTypeId = WRFactorTypeId,
                UserID = UserID,
                AccountID = AccountID,
                IsSpecified = IsSpecified,
                OrderQty = OrderQty,
                DeliveryGoodsID = DeliveryGoodsID,
                WRPriceType = WRPriceType,
                FixedPrice = FixedPrice,
                WRTradeGoods = WRTradeGoods,
                PriceFactor = PriceFactor,
                PriceMove = PriceMove,
                TimevalidType = TimevalidType,
                FirstRatio = FirstRatio,
                PerformanceTemplateID = PerformanceTemplateID,
                BuyOrSell = BuyOrSell,
                PriceDisplayMode = PriceDisplayMode,
                CanBargain = CanBargain,
                Attachment1 = Attachment1 ?: "",
                Attachment2 = Attachment2 ?: "",
                Remark = Remark ?: "",
                ApplyID = ApplyID,
                CanPart = CanPart,
                MatchAccIDsString = MatchAccIDsString.orEmpty(),
                DeliveryMonth = DeliveryMonth ?: "",
                HasWr = HasWr,
                DelistMinQty = DelistMinQty,
                WRStandardID = WRStandardID,
                MarginFlag = MarginFlag,
                MarginAlgorithm = MarginAlgorithm,
                MarginValue = MarginValue,
                AllFriendsFlag = AllFriendsFlag,
                FactoryItems = FactoryItems,
                isSuccess = isSuccess
            )
        }
    }

    /**
     * Takes the warehouse, delivery goods and standard from the ListedData, using "" for any that
     * are missing. A null global accountId becomes the text "null". On success the hold list
     * replaces detailsWarehouseContentDataList.
     */
    fun querydetailsWarehouseWrPosition(data: ListedData) {
        val map = mutableMapOf<String, String>()
        map["accountid"] = GlobalDataCollection.getInstance()?.accountId.toString()
        map["warehouseid"] = data.warehouseid.orEmpty()
        map["deliverygoodsid"] = data.deliveryGoodsID.orEmpty()
        map["wrstandardid"] = data.wrFtWrstandard?.wrstandardid.orEmpty()

        MyApplication.getInstance()?.warehouseManager?.queryHoldLB(map)
        { isSuccess, holdData, _ ->
            if (isSuccess) detailsWarehouseContentDataList.postValue(holdData)
        }

    }

    /**
     * With type "1", walks only groups whose type id is "1" and returns the warehouseid of the
     * last selected item found. With any other type, walks the other groups and appends ",value"
     * for every selected item. For example, selected values A and B give ",A,B" with a leading
     * comma. Returns "" when the factory list has not loaded.
     */
    fun getSelectWarehouseOrFactoryid(type: String): String {

        wrStandardFactoryItemDataList.value?.let { factoryItemDataList ->
            var selectItemid: String = ""

            factoryItemDataList.forEach { facitem ->
                if (type == "1") {
                    if (facitem.dgfactoryitemtypeid == "1") facitem.itemlst?.forEach { item ->
                        if (item.isSelect == 1) selectItemid = item.warehouseid.orEmpty()
                    }
                } else if (facitem.dgfactoryitemtypeid != "1") {
                    facitem.itemlst?.forEach { item ->
                        if (item.isSelect == 1) selectItemid += ",${item.dgfactoryitemvalue}"
                    }
                }


            }
            return selectItemid
        }

        return ""
    }

    /**
     * Counts selected items across all groups and compares the count with the number of groups.
     * For example, three groups with one selection each gives 3 >= 3, which is true. A null or
     * empty list gives 0 >= 0, which is also true. The count only equals "every group chosen" when
     * each group holds at most one selected item, which setOnRightItemClick enforces for each
     * group it rebuilds.
     */
    fun getSelectBooble(): Boolean {
        var isSelectAllFactory = 0

        wrStandardFactoryItemDataList.value?.let { factoryItemDataList ->
            factoryItemDataList.forEach { facitem ->

                facitem.itemlst?.forEach { item ->
                    if (item.isSelect == 1) isSelectAllFactory += 1
                }


            }
        }

        val factoryItemDataList = wrStandardFactoryItemDataList.value
        return isSelectAllFactory >= (factoryItemDataList?.size ?: 0)
    }

    /**
     * Reads every goods row through goodsInfoDao().getAll() and filters in memory. An unknown
     * group id posts an empty list.
     */
    fun setGoodsInfoList(goodsgroupid: String) {
        val selectData = mutableListOf<SelectData>()
        val dataBase = DataBase.getInstance()
        val goodsInfoDatabase = dataBase.goodsInfoDao().getAll()
        goodsInfoDatabase?.forEach {
            // The ids are compared as text, so a null row or null group id becomes "null" and
            // matches only a goodsgroupid of "null".
            if ("${it?.goodsgroupid}" == goodsgroupid)
                selectData.add(
                    SelectData(
                        id = "${it?.goodsid}",
                        value = "${it?.goodsname}",
                        goodsCode = it?.goodscode.orEmpty()
                    )
                )
        }
        goodsInfoList.postValue(selectData)
    }

    /**
     * Keeps only the groups of the first market whose trademode is 99. If there is no such market,
     * an empty list is posted. The SelectData id holds the marketid, and the group id goes in
     * goodsgroupid.
     */
    fun setGoodsGroupAndGoodsInfoList() {
        val selectData = mutableListOf<SelectData>()
        val weightMarket =
            GlobalDataCollection.getInstance()?.loginQueryData?.market?.find { market ->
                market.trademode == 99
            }
        val groupData = GlobalDataCollection.getInstance()?.loginQueryData?.goodsgroups

        groupData?.forEach {
            if (weightMarket != null && it.marketid == weightMarket.marketid)
                selectData.add(
                    SelectData(
                        id = "${it.marketid}",
                        value = it.goodsgroupname ?: "",
                        goodsgroupid = "${it.goodsgroupid}"
                    )
                )
        }

        goodsGroupList.postValue(selectData)
    }

    fun resetFtDeliveryGoodsDataList() {
        // Re-posts the current value unchanged so observers redraw. Before the list has loaded,
        // this posts null.
        ftDeliveryGoodsDataList.postValue(ftDeliveryGoodsDataList.value)
    }

    /**
     * Rebuilds the factory list. In the group whose type id matches, only the item with
     * dgfactoryitemid gets isSelect 1 and every other item gets 0. All other groups are passed
     * through untouched, which gives single selection per group.
     */
    fun setOnRightItemClick(dgfactoryitemtypeid: String, dgfactoryitemid: String) {
        val itemList = mutableListOf<FtDeliveryGoodsDataListData>()
        wrStandardFactoryItemDataList.value?.forEach {
            val subItemList = mutableListOf<WrStandardFactoryItem>()
            if (it.dgfactoryitemtypeid == dgfactoryitemtypeid) {

                it.itemlst?.forEach { item ->
                    if (dgfactoryitemid == item.dgfactoryitemid) {
                        subItemList.add(item.copy(isSelect = 1))
                    } else {
                        subItemList.add(item.copy(isSelect = 0))
                    }

                }
                itemList.add(it.copy(itemlst = subItemList))
            } else {
                itemList.add(it)
            }
        }
        // postValue delivers on the main thread later, so the getSelect helpers may still read the
        // old list until observers receive this one.
        wrStandardFactoryItemDataList.postValue(itemList)
    }

    /**
     * Clears isSelect on every standard in every delivery goods entry and sets it only on
     * wrstandardid under deliverygoodsid. This leaves at most that one pair selected across the
     * whole tree, or none if the pair is absent.
     */
    fun setOnItemClick(deliverygoodsid: String, wrstandardid: String) {
        val selectList = mutableListOf<FtDeliveryGoodsData>()

        ftDeliveryGoodsDataList.value?.forEach {
            val wdlstList = mutableListOf<WrFtWrstandard>()
            // A null wdlst becomes an empty list in the copied entry.
            it.wdlst.orEmpty().forEach { wrstandard ->
                if (it.deliverygoodsid == deliverygoodsid) {

                    if (wrstandardid == wrstandard.wrstandardid) {
                        wdlstList.add(wrstandard.copy(isSelect = 1))
                    } else {
                        wdlstList.add(wrstandard.copy(isSelect = 0))
                    }
                } else {
                    wdlstList.add(wrstandard.copy(isSelect = 0))
                }
            }
            selectList.add(it.copy(wdlst = wdlstList))
        }


        ftDeliveryGoodsDataList.postValue(selectList)
    }


    /**
     * On success, replaces the factory groups for the given standard. On failure, the previous
     * groups stay in place.
     */
    fun queryWrStandardFactoryItem(wrstandardid: String) {
        val map = mutableMapOf<String, String>()
        map["wrstandardid"] = wrstandardid
        MyApplication.getInstance()?.quoteManager?.queryWrStandardFactoryItem(map)
        { isSuccess, data, _ ->
            if (isSuccess) {
                wrStandardFactoryItemDataList.postValue(data)
            }

        }

    }

    /**
     * Must have completed before the lookup helpers or the ByListed fallbacks can return anything
     * other than empty values.
     */
    fun queryFtDeliveryGoods() {

        val map = mutableMapOf<String, String>()
        map["userid"] = "${GlobalDataCollection.getInstance()?.loginRsp?.userID}"
        MyApplication.getInstance()?.quoteManager?.queryFtDeliveryGoods(map)
        { isSuccess, data, _ ->
            if (isSuccess) {
                ftDeliveryGoodsDataList.postValue(data)
            }

        }
    }

    /**
     * Posts empty placeholders rather than null, so observers reading these fields get values.
     * Once the empty factory list lands, getSelectBooble returns true and
     * getSelectWarehouseOrFactoryid returns "".
     */
    fun resetSelectContent() {
        selectWrFtWrstandardData.postValue(WrFtWrstandard())
        wrStandardFactoryItemDataList.postValue(arrayListOf())
        selectGoodsGroupData.postValue(SelectData(id = "", value = ""))
        selectGoodsInfoData.postValue(SelectData(id = "", value = ""))
    }

    /**
     * Scans every standard under every delivery goods entry, and the last match wins. Returns ""
     * when nothing matches or the tree has not loaded.
     */
    fun getDeliveryGoodsIDByWRStandardID(wrstandardid: String = ""): String {
        var deliveryGoodsID: String = ""
        ftDeliveryGoodsDataList.value?.forEach {
            it.wdlst?.forEach { ftWrstandard: WrFtWrstandard ->
                if (ftWrstandard.wrstandardid == wrstandardid) deliveryGoodsID =
                    it.deliverygoodsid.orEmpty()
            }
        }

        return deliveryGoodsID
    }

    /**
     * Uses the same scan with the last match winning. Returns a new default WrFtWrstandard, not
     * null, when nothing matches.
     */
    fun getWrFtWrstandardByWRStandardID(wrstandardid: String = ""): WrFtWrstandard {
        var ftWrstandard = WrFtWrstandard()
        ftDeliveryGoodsDataList.value?.forEach {
            it.wdlst?.forEach { wrPosition: WrFtWrstandard ->
                if (wrPosition.wrstandardid == wrstandardid) ftWrstandard = wrPosition
            }
        }

        return ftWrstandard
    }


    /**
     * Fetches quotes with wrpricetype "1". The first entry goes to orderQuoteDataByListed; an
     * empty or null response posts a ListedData built from the current standard lookups and
     * factory groups.
     */
    fun queryOneOrderQuoteByListed(
        wrstandardid: String = "",
        warehouseid: String = "",
        dgitemname: String = "",
    ) {
        val map = mutableMapOf<String, String>()
        // marketid, wrpricetype and haswr are fixed. Only the three optional filters vary between
        // calls.
        map["marketid"] = "17201"
        map["wrpricetype"] = "1"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (warehouseid.isNotEmpty()) map["warehouseid"] = warehouseid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname
        MyApplication.getInstance()?.quoteManager?.queryOrderQuote(map)
        { isSuccess, data, _ ->

            if (isSuccess) {
                if (data.isNullOrEmpty()) noWRFactorTypeIdDataForListed.postValue(
                    ListedData(
                        deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid),
                        wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid),
                        wrStandardFactoryItemDataList = wrStandardFactoryItemDataList.value
                            ?: arrayListOf()
                    )
                ) else orderQuoteDataByListed.postValue(data[0])
            }


        }
    }

    /**
     * Uses the same request as queryOneOrderQuoteByListed but posts the whole response list. A
     * successful null response posts null.
     */
    fun queryOneOrderQuote(
        wrstandardid: String = "",
        warehouseid: String = "",
        dgitemname: String = "",
    ) {
        val map = mutableMapOf<String, String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "1"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (warehouseid.isNotEmpty()) map["warehouseid"] = warehouseid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname
        MyApplication.getInstance()?.quoteManager?.queryOrderQuote(map)
        { isSuccess, data, _ ->

            if (isSuccess) onePrcieDataList.postValue(data)


        }
    }


    /**
     * Sends the same request as queryOneOrderQuoteByListed except that wrpricetype is "2". Its
     * fallback ListedData also carries goodsCode and goodsId from selectGoodsInfoData, using ""
     * when none is selected.
     */
    fun queryFloatOrderQuoteByListed(
        wrstandardid: String = "",
        warehouseid: String = "",
        dgitemname: String = "",
    ) {
        val map = mutableMapOf<String, String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "2"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (warehouseid.isNotEmpty()) map["warehouseid"] = warehouseid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname
        MyApplication.getInstance()?.quoteManager?.queryOrderQuote(map)
        { isSuccess, data, _ ->

            if (isSuccess) {
                if (data.isNullOrEmpty()) noWRFactorTypeIdDataForListed.postValue(
                    ListedData(
                        goodsCode = selectGoodsInfoData.value?.goodsCode.orEmpty(),
                        goodsId = selectGoodsInfoData.value?.id.orEmpty(),
                        deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid),
                        wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid),
                        wrStandardFactoryItemDataList = wrStandardFactoryItemDataList.value
                            ?: arrayListOf()
                    )
                ) else orderQuoteDataByListed.postValue(data[0])
            }


        }
    }

    /**
     * Posts the full wrpricetype "2" list to floatProceDataList on success and leaves it unchanged
     * on failure.
     */
    fun queryFloatOrderQuote(
        wrstandardid: String = "",
        warehouseid: String = "",
        dgitemname: String = "",
    ) {
        val map = mutableMapOf<String, String>()
        map["marketid"] = "17201"
        map["wrpricetype"] = "2"
        map["haswr"] = "1"
        if (wrstandardid.isNotEmpty()) map["wrstandardid"] = wrstandardid
        if (warehouseid.isNotEmpty()) map["warehouseid"] = warehouseid
        if (dgitemname.isNotEmpty()) map["dgitemname"] = dgitemname
        MyApplication.getInstance()?.quoteManager?.queryOrderQuote(map)
        { isSuccess, data, _ ->

            if (isSuccess) floatProceDataList.postValue(data)


        }
    }


    /**
     * Requires 0 <= first <= last <= list.size, because subList throws otherwise. last is
     * exclusive. The callback receives only the success flag and error, and no day-quote data is
     * posted by this method.
     */
    fun queryQuoteDay(
        tag: String,
        first: Int,
        last: Int,
        list: List<OrderQuoteData> = arrayListOf(),
        callback: (Boolean, Error?) -> Unit,
    ) {

        val goodsCodes = getgoodsCodes(first, last, list)
        val queryQuoteDayRequest = mutableMapOf<String, String>()
        queryQuoteDayRequest["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(queryQuoteDayRequest)
        { isSuccess, _, error ->
            callback(isSuccess, error)
        }
        // Subscribes the same first..last range of list that the day quotes were queried for.
        // The subscription is started at once and does not wait for the
        // day-quote result.
        list.subList(first, last)
            .let { addSubscriptQuote(tag, goodsInfoList = it) }


    }


    /**
     * Joins the goodscode of each entry in first until last, each followed by a comma. For
     * example, codes A, B, C with first 1 and last 3 give "B,C,". An equal first and last gives
     * "".
     */
    fun getgoodsCodes(first: Int, last: Int, list: List<OrderQuoteData>): String {
        var goodsCode = ""

        list.subList(first, last).forEach {
            goodsCode += "${it.goodscode},"
        }
        return goodsCode
    }


    /**
     * Subscribes the given entries under tag in a GlobalScope coroutine. The tag is what
     * removeSubscriptQuote later uses.
     */
    fun addSubscriptQuote(tag: String, goodsInfoList: List<OrderQuoteData>) {


        GlobalScope.launch {
            addSubscriptQuoteJob(tag, goodsInfoList)
        }
    }


    /**
     * Day-quote request for a caller-built goodsCodes string. On success only the first returned
     * entry is posted to quoteDayData, and nothing is posted when the response is null or empty.
     */
    fun queryQuoteDayByListed(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val queryQuoteDayRequest = mutableMapOf<String, String>()
        queryQuoteDayRequest["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(queryQuoteDayRequest)
        { isSuccess, data, _ ->
            if (isSuccess) {
                if (!data.isNullOrEmpty()) quoteDayData.postValue(data[0])
                if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
            } else {
                if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))

            }

        }

        // The whole goodsCodes string is subscribed as a single set element without being split.
        // The subscription starts without waiting for the query result.
        addSubscriptQuote(tag, goodsCodes = setOf(goodsCodes))


    }

    /**
     * Set-based subscription, launched in GlobalScope like the list overload.
     */
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {

        GlobalScope.launch {
            addSubscriptQuoteSetJob(tag, goodsCodes)
        }

    }

    /**
     * Removes the subscriptions registered under the same tag that was passed to
     * addSubscriptQuote.
     */
    fun removeSubscriptQuote(tag: String) {

        GlobalScope.launch {
            removeSubscriptQuoteJob(tag)
        }

    }


}
