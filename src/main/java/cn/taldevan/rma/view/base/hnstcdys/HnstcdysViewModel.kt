/*
 * Holds the state of a screen that picks delivery goods and a warehouse-receipt standard on the
 * left, factory tags on the right, and shows one-price, floating-price and buy/sell circle quotes
 * for that choice. Queries go through the application's quote, warehouse and future managers, and
 * each callback publishes its result through postValue on one of the LiveData fields.
 * queryFtDeliveryGoods fills ftDeliveryGoodsDataList and queryWrStandardFactoryItem fills
 * WrStandardFactoryItemDataList. The click handlers rebuild those lists with new isSelect flags,
 * and the selection readers and lookup helpers scan them later. The ByListed queries either post
 * the first record found or fall back to a ListedData built from those lists, so they give full
 * results only after both lists have loaded.
 */
package cn.taldevan.rma.view.base.hnstcdys

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.global.data.account.loginQeruy.Markets
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class HnstcdysViewModel : BaseViewModel() {
    /**
     * Set in flight by the listing request, and by queryQuoteDayByListed when loading is shown;
     * only the latter also posts success or failure here.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()    // 网络请求

    // 右侧 :价格信息
    // 一口价数据
    val ysonePrcieDataList = MutableLiveData<List<OrderQuoteData>>()

    // 浮动价数据
    val ysfloatProceDataList = MutableLiveData<List<OrderQuoteData>>()

    // 控制弹框dismiss
    val controlDialogDisappear = MutableLiveData<Boolean>()

    // 左侧 :货物选择
    val ftDeliveryGoodsDataList = MutableLiveData<List<FtDeliveryGoodsData>>()

    // 选中的仓单标准数据
    val selectWrFtWrstandardData = MutableLiveData<WrFtWrstandard>()

    // 仓单标准工厂标识栏显示数据
    val WrStandardFactoryItemDataList = MutableLiveData<List<FtDeliveryGoodsDataListData>>()

    // 商品组别数据
    val goodsGroupList = MutableLiveData<List<SelectData>>()

    // 选中的商品组别数据
    val selectGoodsGroupData = MutableLiveData<SelectData>()

    // 商品数据
    val goodsInfoList = MutableLiveData<List<SelectData>>()

    // 选中的商品数据
    val selectGoodsInfoData = MutableLiveData<SelectData>()

    // 当前显示使用的账户
    val usedAccountData = MutableLiveData<AccountData>()

    // 行情数据
    val quoteDayData = MutableLiveData<QuoteDayData>()

    // 查询无挂单数据时用于挂牌的数据
    val noWRFactorTypeIdDataForListed = MutableLiveData<ListedData>()

    // 实时持仓查询
    val summaryWrPositionDataByDialog = MutableLiveData<HnstWrPositionData>()

    // 应收双向圈
    val yscircleSellContentDataList = MutableLiveData<List<OrderQuoteMyqData>>() // 卖圈
    val yscircleBuyContentDataList = MutableLiveData<List<OrderQuoteMyqData>>() // 买圈


    // 挂牌时查询到的圈数据和报价数据
    val circleDataByListed = MutableLiveData<OrderQuoteMyqData>()
    val orderQuoteDataByListed = MutableLiveData<OrderQuoteData>()

    init {
        // Gives observers an initial false before any dialog logic runs; setValue here works
        // because a ViewModel is normally created on the main thread.
        controlDialogDisappear.value = false
    }

    // 圈中显示的数据
    fun queryysOrderBuyQuoteMyq(
        wrstandardid: String = "",
        dgitemname: String = ""
    ) {
        // Buy-side circle query (buyorsell 0). Optional filters are added only when non-empty, and
        // on failure nothing is posted, so the buy list keeps its previous contents.
        val map = mutableMapOf<String, String>()

        // The id is put into a string template, so if the global collection or its login response
        // is absent the value sent is the text null.
        map.put("userid", "${GlobalDataCollection.getInstance()?.loginRsp?.userID}")
        map.put("buyorsell", "0")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)

        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map) { success, list, _ ->
            if (success) {
                // 右侧格式化圈子
                yscircleBuyContentDataList.postValue(getyscircleContentDataListRightData(list ?: mutableListOf()))
            }
        }
    }

    // 圈中显示的数据查询
    fun queryysOrderBuyQuoteMyqByListed(
        wrstandardid: String = "",
        dgitemname: String = ""
    ) {
        // Same request as the buy circle query, but only the first record is kept; an empty result
        // falls through to building listing data instead.
        val map = mutableMapOf<String, String>()

        map.put("userid", "${GlobalDataCollection.getInstance()?.loginRsp?.userID}")
        map.put("buyorsell", "0")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)

        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map) { success, list, _ ->
            if (success) {
                if (list != null && list.isNotEmpty()) {
                    circleDataByListed.postValue(list[0])
                } else {
                    // The fallback is built from whatever is selected now: the goods code is null
                    // when no goods are chosen, and the two lookups return empty defaults when
                    // wrstandardid is not found.
                    val goodsCode = selectGoodsInfoData.value?.goodsCode
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(
                        ListedData(
                            goodsCode,
                            deliveryGoodsID = deliveryGoodsID,
                            deliveryGoodsName = null,
                            wrFtWrstandard = wrFtWrstandard,
                            deliveryMonth = null,
                            wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: mutableListOf()
                        )
                    )
                }
            }
        }
    }

    // 卖圈中显示的数据查询
    fun queryysOrderSellQuoteMyqByListed(
        wrstandardid: String = "",
        dgitemname: String = ""
    ) {
        // Sell-side counterpart of the buy ByListed query; the only other difference is that its
        // fallback also carries the delivery goods name.
        val map = mutableMapOf<String, String>()

        map.put("userid", "${GlobalDataCollection.getInstance()?.loginRsp?.userID}")
        map.put("buyorsell", "1")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)

        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map) { success, list, _ ->
            if (success) {
                if (list != null && list.isNotEmpty()) {
                    circleDataByListed.postValue(list[0])
                } else {
                    val goodsCode = selectGoodsInfoData.value?.goodsCode
                    val deliveryGoodsName = getDeliveryGoodsNameByWRStandardID(wrstandardid)
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(
                        ListedData(
                            goodsCode,
                            deliveryGoodsID = deliveryGoodsID,
                            deliveryGoodsName = deliveryGoodsName,
                            wrFtWrstandard = wrFtWrstandard,
                            deliveryMonth = null,
                            wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: mutableListOf()
                        )
                    )
                }
            }
        }
    }

    // 圈2 sellcircle
    fun queryysOrderSellQuoteMyq(
        wrstandardid: String = "",
        dgitemname: String = ""
    ) {
        // Sell-side counterpart of queryysOrderBuyQuoteMyq, posting formatted records to the sell
        // list on success.
        val map = mutableMapOf<String, String>()

        map.put("userid", "${GlobalDataCollection.getInstance()?.loginRsp?.userID}")
        map.put("buyorsell", "1")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)

        MyApplication.instance?.quoteManager?.queryOrderQuoteMyq(map) { success, list, _ ->
            if (success) yscircleSellContentDataList.postValue(
                getyscircleContentDataListRightData(
                    list ?: mutableListOf()
                )
            )
        }
    }

    // 应收双向右侧圈中数据
    fun getyscircleContentDataListRightData(respData: List<OrderQuoteMyqData>): List<OrderQuoteMyqData> {
        // Builds, for each record, a list of display strings in a fixed column order, so the view
        // can read columns by position; reordering these adds would shift every column.
        val orderQuoteMyqDataList = mutableListOf<OrderQuoteMyqData>()

        for (limitItem in respData) {
            val list = mutableListOf<String>()
            limitItem.run {
                // Id and name are joined with no separator, and a null part is shown as the text
                // null.
                list.add("${userid}${username}") // 实名 公司名称

                list.add("${fixedprice ?: "-"}") // 金额 固定价格

                list.add("${orderqty ?: "-"}") // 挂单数量

                // Only "0" shows no; any other value, null included, shows yes.
                list.add("${if (canbargain == "0") "否" else "是"}") // 洽谈 0-不可洽谈，1-可洽谈

                // The mapping is the reverse of the bargain column: "0" shows yes and every other
                // value shows no.
                list.add("${if (canpart == "0") "是" else "否"}") // 整/拆单 0-可拆单，1-不可拆单

                list.add("${validtime?.let { it.toShowTime3() } ?: "-"}") // 到期时间

                list.add("${marginvalue?.let { it.toPercentage() } ?: "-"}") // 保证金

                list.add("${(templatename ?: "-")}") // 合同标识
                list.add("${(warehousename ?: "-")}") // 库点标识

                // copy leaves the other fields as they were and returns a new record, so respData
                // itself is not changed.
                orderQuoteMyqDataList.add(copy(list = list))
            }
        }
        return orderQuoteMyqDataList
    }

    // 应收双向圈 -- 获取实时持仓数据
    fun queryysorderSummaryWrPosition(
        deliverygoodsid: String = "",
        warehouseid: String = "",
        wrstandardid: String = "",
        dgitemname: String = ""
    ) {
        // Unlike the quote queries, all four filters are always sent, even when empty; querytype
        // is fixed at "2".
        val map = mutableMapOf<String, String>()

        map.put("userid", "${GlobalDataCollection.getInstance()?.loginRsp?.userID}")
        map.put("querytype", "2")
        map.put("haswr", "0")
        map.put("deliverygoodsid", deliverygoodsid)
        map.put("warehouseid", warehouseid)
        map.put("wrstandardid", wrstandardid)
        map.put("dgitemname", dgitemname)

        MyApplication.instance?.warehouseManager?.queryWrPosition(map) { success, list, _ ->
            if (success && !list.isNullOrEmpty()) {
                // Only the first position is published; a failed or empty response leaves the
                // previous value in place.
                summaryWrPositionDataByDialog.postValue(list[0])
            }
        }
    }

    // 获取选中的库点或工厂 --- 工厂以逗号拼接 库点以单个
    // type 为 "1" 时取库点，否则取工厂
    fun getSelectWarehouseOrFactoryid(type: String): String {
        // For type "1" the result is one warehouse id, the last selected one found. For any other
        // type, each selected value is appended after a comma, for example two chosen values a and
        // b give ",a,b". With no groups or selections the result is empty.
        var warehouseStr = ""

        WrStandardFactoryItemDataList.value?.let { itemData ->
            for (listItem in itemData) {
                // 查询出选中的库点
                if (type == "1") {

                    // A group whose type id is "1" is treated as the warehouse group; its items
                    // supply warehouseid, not dgfactoryitemvalue.
                    if (listItem.dgfactoryitemtypeid == "1") {
                        listItem.itemlst?.run {
                            for (item in this) {
                                if (item.isSelect == 1) warehouseStr =
                                    item.warehouseid ?: ""
                            }
                        }
                    }
                } else {  // 只查询非库点的选中项

                    if (listItem.dgfactoryitemtypeid != "1") {
                        listItem.itemlst?.run {
                            for (item in this) {
                                if (item.isSelect == 1) warehouseStr =
                                    warehouseStr + ","+item.dgfactoryitemvalue // 拼接
                            }
                        }
                    }
                }
            }
        }
        return warehouseStr
    }

    /**
     * 挂牌（HdWROrderReq）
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
        FactoryItems: List<WarehouseTradeMI1.DGFactoryItems>?,
        resultCallBack: (Boolean) -> Unit
    ) {
        // Uses setValue, so this method must be called on the main thread; the other loading
        // updates use postValue.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // Nullable inputs are normalised here, with null lists becoming empty and null strings
        // becoming "", so the job always receives non-null values.
        requeryWRListingOrderReqJob(
            UserID = UserID, DeliveryGoodsID = DeliveryGoodsID, LadingBillId = LadingBillId, SubNum = SubNum,
            WRTradeGoods = WRTradeGoods, OrderQty = OrderQty, AccountID = AccountID, TradeDate = TradeDate,
            BuyOrSell = BuyOrSell, WRFactorTypeId = WRFactorTypeId, WRPriceType = WRPriceType, PriceMove = PriceMove,
            IsSpecified = IsSpecified, MatchAccIDsString = MatchAccIDsString.orEmpty(), DeliveryMonth = DeliveryMonth ?: "",
            WRStandardID = WRStandardID, PriceFactor = PriceFactor, MarginFlag = MarginFlag,
            MarginAlgorithm = MarginAlgorithm, MarginValue = MarginValue, FixedPrice = FixedPrice, HasWr = HasWr,
            CanBargain = CanBargain, TimevalidType = TimevalidType, PriceDisplayMode = PriceDisplayMode,
            CanPart = CanPart, Remark = Remark ?: "", FactoryItems = FactoryItems.orEmpty(), ApplyID = ApplyID,
            AllFriendsFlag = AllFriendsFlag, DelistMinQty = DelistMinQty, PerformanceTemplateID = PerformanceTemplateID,
            Attachment1 = Attachment1 ?: "", Attachment2 = Attachment2 ?: "", FirstRatio = FirstRatio,
            isSuccess = resultCallBack
        )
    }

    fun resetAccountData() {
        // Does nothing when there are no accounts. Otherwise the global account object is cleared
        // and refilled in place, and that same object is posted.
        if (!GlobalDataCollection.getInstance()?.accountDataList.isNullOrEmpty()) {
            val usedAccountData = GlobalDataCollection.getInstance()?.accountData
            usedAccountData?.apply {
                clearData()
                setNormalData()
            }
            this.usedAccountData.postValue(usedAccountData)
        }
    }

    // 修改账户
    fun resetAccountDataBySelect(data: AccountData) {
        // The caller's object is reset in place before it is posted, so other holders of it see
        // the cleared data too.
        data.apply {
            clearData()
            setNormalData()
        }
        this.usedAccountData.postValue(data)
    }

    /**
     * 根据商品类别取出对应的具体商品同时更新到列表显示数据
     * @param goodsgroupid 商品类别id
     */
    fun setGoodsInfoList(goodsgroupid: String) {
        val goodsInfos = mutableListOf<SelectData>()
        // Goods are matched by comparing the group id as text, so a null goodsgroupid only matches
        // the string "null". The result is posted even when empty.
        DataBase.instance.goodsInfoDao().getAll()?.forEach { it ->
            if (it?.goodsgroupid.toString() == goodsgroupid) {
                val selectData = SelectData(
                    id = it?.goodsid.toString(),//取到商品的ID用于显示
                    value = it?.goodsname.toString(),//取到商品的名称用于下一环节使用
                    goodsCode = it?.goodscode.toString()//取到商品的代码用户显示行情使用
                )
                goodsInfos.add(selectData)
            }
        }
        goodsInfoList.postValue(goodsInfos)
    }

    /**
     * 设置现货双向圈界面的产品类别和对应的商品项
     */
    fun setGoodsGroupAndGoodsInfoList() {
        val goodsGroups = mutableListOf<SelectData>()
        // 取交易模式为 99 的市场
        var markets: Markets? = null
        // Only the first market with trademode 99 is used; if none exists, markets stays null.
        for (item in GlobalDataCollection.getInstance()?.loginQueryData?.market ?: mutableListOf()) {
            if (item.trademode == 99) {
                markets = item
                break
            }
        }
        for (item in GlobalDataCollection.getInstance()?.loginQueryData?.goodsgroups
            ?: mutableListOf()) {//把相应市场的商品类型添加到对应的列表用于显示
            // Groups are kept only when their marketid equals that market's id, so when no market
            // matched, only groups whose marketid is null could pass.
            if (item.marketid == markets?.marketid) {
                // 市场ID、商品组名称、商品组ID
                val selectData = SelectData(
                    item.marketid.toString(),
                    item.goodsgroupname,
                    "0",
                    "",
                    item.goodsgroupid.toString()
                )
                goodsGroups.add(selectData)
            }
        }
        goodsGroupList.postValue(goodsGroups)
    }

    // 重置货物选择列表
    fun resetFtDeliveryGoodsDataList() {
        // Posts the current value back unchanged so observers redraw from it.
        ftDeliveryGoodsDataList.postValue(ftDeliveryGoodsDataList.value)
    }

    // 设置 接收右侧工厂标识点击后的选中项，并且更新右侧列表数据
    fun setOnRightItemClick(dgfactoryitemtypeid: String, dgfactoryitemid: String) {
        // Only the group with the given type id is rebuilt, with exactly the clicked item set to 1
        // and its siblings set to 0; other groups keep their flags, so each group holds its own
        // choice. Example: clicking item B in group T turns A=1,B=0 into A=0,B=1.
        val datas: MutableList<FtDeliveryGoodsDataListData> = mutableListOf()
        WrStandardFactoryItemDataList.value?.forEach {
            val itemlst: MutableList<WrStandardFactoryItem> = mutableListOf()
            if (it.dgfactoryitemtypeid == dgfactoryitemtypeid) {
                it.itemlst?.forEach { It ->
                    if (dgfactoryitemid == It.dgfactoryitemid) itemlst.add(It.copy(isSelect = 1))
                    else itemlst.add(It.copy(isSelect = 0))
                }
                datas.add(it.copy(itemlst = itemlst))
            } else {
                datas.add(it)
            }
        }
        WrStandardFactoryItemDataList.postValue(datas)
    }

    // 设置 接收左侧列表点击后的仓单和标识，并且更新左侧列表数据
    fun setOnItemClick(deliverygoodsid: String, wrstandardid: String) {
        // Selection is exclusive across the whole list: in the clicked goods only the matching
        // standard is set to 1, and every standard under other goods is reset to 0.
        val datas: MutableList<FtDeliveryGoodsData> = mutableListOf()
        ftDeliveryGoodsDataList.value?.forEach {
            val wdlst: MutableList<WrFtWrstandard> = mutableListOf()
            if (it.deliverygoodsid == deliverygoodsid) {
                it.wdlst?.forEach { it ->
                    if (wrstandardid == it.wrstandardid) wdlst.add(it.copy(isSelect = 1))
                    else wdlst.add(it.copy(isSelect = 0))
                }
                datas.add(it.copy(wdlst = wdlst))
            } else {
                // Other goods are copied with all flags cleared rather than kept as they were, so
                // an earlier choice elsewhere is removed.
                it.wdlst?.forEach { it -> wdlst.add(it.copy(isSelect = 0)) }
                datas.add(it.copy(wdlst = wdlst))
            }
        }
        ftDeliveryGoodsDataList.postValue(datas)
    }

    // 获取 右侧工厂标签值 标准仓单选择-交收货物对应
    fun queryWrStandardFactoryItem(wrstandardid: String) {
        val params = mutableMapOf<String, String>()

        params.put("wrstandardid", wrstandardid)

        // A failed query leaves the previous factory tags in place; a successful one replaces
        // them, which also drops any selection made on the old list.
        MyApplication.instance?.quoteManager?.queryWrStandardFactoryItem(params) { success, list, _ ->
            if (success) WrStandardFactoryItemDataList.postValue(list)
        }
    }

    // 获取 交收货物所选仓单数据源
    fun queryFtDeliveryGoods() {
        val params = mutableMapOf<String, String>()

        params.put("userid", "${GlobalDataCollection.getInstance()?.loginRsp?.userID}")

        MyApplication.instance?.quoteManager?.queryFtDeliveryGoods(params) { success, list, _ ->
            if (success) ftDeliveryGoodsDataList.postValue(list)
        }
    }

    // 重置选择的条目
    fun resetSelectContent() {
        // Posts empty placeholders instead of nulls, so observers always receive a value they can
        // read.
        selectWrFtWrstandardData.postValue(WrFtWrstandard())
        WrStandardFactoryItemDataList.postValue(mutableListOf())

        selectGoodsGroupData.postValue(SelectData("", ""))
        selectGoodsInfoData.postValue(SelectData("", ""))
    }

    // 通过wrstandardid获取 交收货名ID
    fun getDeliveryGoodsIDByWRStandardID(wrstandardid: String = ""): String {
        // Scans every standard under every goods entry; if the id appears more than once the last
        // match wins, and "" is returned when nothing matches or the list has not loaded.
        var deliveryGoodsID = ""
        ftDeliveryGoodsDataList.value?.forEach {
            it.wdlst?.forEach { wrstandard ->
                if (wrstandard.wrstandardid == wrstandardid) deliveryGoodsID = it.deliverygoodsid ?: ""
            }
        }
        return deliveryGoodsID
    }

    // 通过wrstandardid获取 交收货名
    fun getDeliveryGoodsNameByWRStandardID(wrstandardid: String = ""): String {
        var deliveryGoodsName = ""
        ftDeliveryGoodsDataList.value?.forEach {
            it.wdlst?.forEach { wrstandard ->
                if (wrstandard.wrstandardid == wrstandardid) deliveryGoodsName = it.deliverygoodsname ?: ""
            }
        }
        return deliveryGoodsName
    }

    // 通过wrstandardid获取 WrFtWrstandard
    fun getWrFtWrstandardByWRStandardID(wrstandardid: String = ""): WrFtWrstandard {
        // Returns a fresh default WrFtWrstandard when nothing matches; when a match is found, the
        // stored element itself is returned, not a copy.
        var newWrFtWrstandard = WrFtWrstandard()
        ftDeliveryGoodsDataList.value?.forEach {
            it.wdlst?.forEach { wrstandard ->
                if (wrstandard.wrstandardid == wrstandardid) newWrFtWrstandard = wrstandard
            }
        }
        return newWrFtWrstandard
    }

    // 一口价 oneprice
    fun queryysOneOrderQuoteByListed(
        wrstandardid: String = "",
        warehouseid: String = "",        // 库点id
        dgitemname: String = "",  // 产地类型名称 --- 产地
        deliverymonth: String = ""       // 交割月份
    ) {
        val map = mutableMapOf<String, String>()
        // The market id and haswr are fixed; wrpricetype 1 selects one-price quotes, while the
        // floating queries send 2.
        map.put("marketid", "17201")
        map.put("wrpricetype", "1")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (warehouseid.isNotEmpty()) map.put("warehouseid", warehouseid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)
        if (deliverymonth.isNotEmpty()) map.put("deliverymonth", deliverymonth)

        MyApplication.instance?.quoteManager?.queryOrderQuote(map) { success, list, _ ->
            if (success) {
                if (list != null && list.isNotEmpty()) {
                    orderQuoteDataByListed.postValue(list[0])
                } else {
                    // The one-price fallback passes no goods code and no goods name, but it does
                    // keep the requested delivery month.
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(
                        ListedData(
                            null,
                            deliveryGoodsID = deliveryGoodsID,
                            deliveryGoodsName = null,
                            wrFtWrstandard = wrFtWrstandard,
                            deliveryMonth = deliverymonth,
                            wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: mutableListOf()
                        )
                    )
                }
            }
        }
    }

    // 一口价 oneprice
    fun queryysOneOrderQuote(
        wrstandardid: String = "",      // 标准仓单id
        warehouseid: String = "",        // 库点id
        dgitemname: String = "",  // 产地类型名称 --- 产地
        deliverymonth: String = ""       // 交割月份
    ) {
        // Same filters as the ByListed version, but the whole list is posted for display and
        // nothing is posted on failure.
        val map = mutableMapOf<String, String>()
        map.put("marketid", "17201")
        map.put("wrpricetype", "1")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)    // 标准仓单id
        if (warehouseid.isNotEmpty()) map.put("warehouseid", warehouseid)        // 库点id
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)    // 产地类型名称 --- 产地
        if (deliverymonth.isNotEmpty()) map.put("deliverymonth", deliverymonth)  // 交割月份

        MyApplication.instance?.quoteManager?.queryOrderQuote(map) { success, list, _ ->
            if (success) {
                ysonePrcieDataList.postValue(list)
            }
        }
    }

    // 浮动价
    fun queryysFloatOrderQuoteByListed(
        wrstandardid: String = "",      // 标准仓单id
        warehouseid: String = "",        // 库点id
        dgitemname: String = "",  // 产地类型名称 --- 产地
        deliverymonth: String = ""       // 交割月份
    ) {
        val map = mutableMapOf<String, String>()
        map.put("marketid", "17201")
        map.put("wrpricetype", "2")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (warehouseid.isNotEmpty()) map.put("warehouseid", warehouseid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)
        if (deliverymonth.isNotEmpty()) map.put("deliverymonth", deliverymonth)

        MyApplication.instance?.quoteManager?.queryOrderQuote(map) { success, list, _ ->
            if (success) {
                // Like the one-price version, except the selected goods code and id are passed on. The
                // code is null and the id empty if nothing is selected.
                if (list != null && list.isNotEmpty()) {
                    orderQuoteDataByListed.postValue(list[0])
                } else {
                    val goodsCode = selectGoodsInfoData.value?.goodsCode
                    val deliverymonth1 = deliverymonth
                    val deliveryGoodsID = getDeliveryGoodsIDByWRStandardID(wrstandardid)
                    val wrFtWrstandard = getWrFtWrstandardByWRStandardID(wrstandardid)
                    noWRFactorTypeIdDataForListed.postValue(
                        ListedData(
                            goodsCode,
                            goodsId = selectGoodsInfoData.value?.id.orEmpty(),
                            deliveryGoodsID = deliveryGoodsID,
                            deliveryGoodsName = null,
                            wrFtWrstandard = wrFtWrstandard,
                            deliveryMonth = deliverymonth1,
                            wrStandardFactoryItemDataList = WrStandardFactoryItemDataList.value ?: mutableListOf()
                        )
                    )
                }
            }
        }
    }

    // 浮动价 floatprice
    fun queryysFloatOrderQuote(
        wrstandardid: String = "",      // 标准仓单id
        warehouseid: String = "",        // 库点id
        dgitemname: String = "",  // 产地类型名称 --- 产地
        deliverymonth: String = ""       // 交割月份
    ) {
        val map = mutableMapOf<String, String>()
        map.put("marketid", "17201")
        map.put("wrpricetype", "2")
        map.put("haswr", "0")
        if (wrstandardid.isNotEmpty()) map.put("wrstandardid", wrstandardid)
        if (warehouseid.isNotEmpty()) map.put("warehouseid", warehouseid)
        if (dgitemname.isNotEmpty()) map.put("dgitemname", dgitemname)
        if (deliverymonth.isNotEmpty()) map.put("deliverymonth", deliverymonth)

        MyApplication.instance?.quoteManager?.queryOrderQuote(map) { success, list, _ ->
            if (success) {
                ysfloatProceDataList.postValue(list)
            }
        }
    }

    /**
     * 根据合约代码查询行情
     * @param goodsCodes 商品合约
     */
    fun queryQuoteDayByListed(
        tag: String,
        goodsCodes: String,// 商品合约代码
        isShowLoading: Boolean
    ) {
        // When isShowLoading is false the query runs silently, and failures are not reported
        // through loadingDialogStatus.
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }
        val params = mutableMapOf<String, String>()
        params["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(params) { success, list, _ ->
            if (success) {
                if (!list.isNullOrEmpty())//当后台返回数据为空时不更新 行情不做闪动效果
                    quoteDayData.postValue(list[0])
                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                }
            } else {
                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
                }
            }
        }
        // The subscription is added as soon as the request is sent, without waiting for the
        // result, so it is made even if the query fails.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * 添加行情订阅
     */
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) = addSubscriptQuoteJob(tag, goodsCodes)

    /**
     * Pair each addSubscriptQuote call with this using the same tag.
     */
    fun removeSubscriptQuote(tag: String) = removeSubscriptQuoteJob(tag)

    // 选中项数量不少于工厂标识栏数量时返回 true
    fun getSelectBooble(): Boolean {
        // Counts selected items across all groups, not per group, so two choices in one group can
        // stand in for an empty group.
        var cot = 0
        WrStandardFactoryItemDataList.value?.forEach {
            it.itemlst?.forEach { It -> if (It.isSelect == 1) cot += 1 }
        }
        // Elvis binds tighter than <, so a null list compares against 0 and returns true. Example:
        // 3 groups with 2 selected items gives 2 < 3, so false.
        return !(cot < WrStandardFactoryItemDataList.value?.size ?: 0)
    }

}
