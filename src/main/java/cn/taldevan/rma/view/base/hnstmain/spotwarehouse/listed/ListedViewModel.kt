/*
 * Backs the spot-warehouse listing screen by exposing LiveData fields that the view observes and
 * filling them from network callbacks, login data and the local goods database. It queries the
 * market run state and a day quote, builds a two-level goods picker and the listing-type options,
 * and submits a warehouse-receipt listing order. Results are delivered with postValue, so
 * callbacks may arrive on any thread. loadingDialogStatus is shared by the quote query and the
 * order submission. Each quote subscription is made under a tag, and removeSubscriptQuote must be
 * called with the same tag to undo it.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.MarketRunData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsGroups
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.main.castsurely.JsonBean
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class ListedViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * First-level picker items: one JsonBean per goods group, each holding its listed goods as
     * CityBeans.
     */
    val firstSelectData = MutableLiveData<List<JsonBean>>()
    /**
     * Goods names per group, index-aligned with firstSelectData, so entry i lists the names of
     * group i's goods.
     */
    val secondSelectData = MutableLiveData<List<List<String>>>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    // 当前使用的账户
    val usedAccountData = MutableLiveData<AccountData>()
    val marketRunData = MutableLiveData<MarketRunData>()
    /**
     * Only the first returned record is posted; a failure or an empty result leaves marketRunData
     * unchanged.
     */
    fun queryMarketRun(){
        val map = mutableMapOf<String, String>()
        // The market id is looked up by trade mode 16 and sent as text.
        map["marketID"] = GlobalDataCollection.getInstance()?.getMaketidByTrademode(16).toString()
        MyApplication.instance?.customerManage?.queryMarketRun(map){ isSuccess, data, ex ->
            if (isSuccess && (data?.size ?: 0) >0){
                marketRunData.postValue(data?.get(0))
            }
        }
    }
    fun resetAccountData() {
        // A missing or empty account list returns without posting, so observers keep their
        // previous account.
        val list = GlobalDataCollection.getInstance()?.accountDataList ?: return
        if (list.isEmpty()) {
            return
        }
        // The current account object is cleared and reset in place, then posted; if no current
        // account exists, null is posted.
        var curAccount = GlobalDataCollection.getInstance()?.accountData
        curAccount?.clearData()
        curAccount?.setNormalData()
        usedAccountData.postValue(curAccount)
    }

    /**
     * The loading dialog is driven only when isShowLoading is true. A successful query with an
     * empty list still reports success but posts no quote.
     */
    fun queryQuoteDay(tag:String,goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }
        val map = mutableMapOf<String, String>()
        map["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(map) { isSuccess, list, ex ->
            if (isSuccess) {
                if (list?.isNotEmpty() == true){
                    // Only the first quote is kept, because the query is made for the single
                    // goodsCodes value.
                    quoteDayData.postValue(list[0])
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
        // Subscribing does not wait for the quote query, so pushed quotes can start before the
        // snapshot arrives.
        addSubscriptQuote(tag,setOf(goodsCodes))
    }

    fun addSubscriptQuote(tag:String,goodsCodes: Set<String>) {
        // Runs in GlobalScope, so the work is not cancelled when this view model is cleared; the
        // callback only logs the subscribed codes.
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag,goodsCodes) { isSuccess, data ->
                LogUtils.eTag("订阅行情",goodsCodes)
            }
        }
    }
    fun removeSubscriptQuote(tag:String) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
        }
    }

    /**
     * Builds both picker lists from the first market with trade mode 99 and the goods groups whose
     * marketid matches it. Only goods with status 3 are added. For example, group A holding x
     * (status 3) and y (status 1), plus an empty group B, gives firstList [A{x}, B{}] and
     * secondList [[x], []].
     */
    fun initSelectGoodsInfo() {
        val firstList = mutableListOf<JsonBean>()
        val secondList = mutableListOf<MutableList<String>>()
        var curMarket =
                GlobalDataCollection.getInstance()?.loginQueryData?.market?.firstOrNull { it.trademode == 99 }
        val curMarketGoodsGroup = mutableListOf<GoodsGroups>()
        GlobalDataCollection.getInstance()?.loginQueryData?.goodsgroups?.forEach {
            if (it.marketid == curMarket?.marketid) {
                curMarketGoodsGroup.add(it)
            }
        }
        // The whole goods table is read here on the caller's thread and then filtered per group.
        val goodsInfoList = DataBase.instance.goodsInfoDao().getAll()
        curMarketGoodsGroup.forEach { item1 ->
            val firstJsonBean = JsonBean()
            val secondBeanList = mutableListOf<JsonBean.CityBean>()
            val thirdBeanList = mutableListOf<String>()
            firstJsonBean.autoId = item1.goodsgroupid.toString()
            firstJsonBean.name = item1.goodsgroupname
            goodsInfoList?.forEach { item2 ->
                if (item2 != null && item2.goodsgroupid == item1.goodsgroupid) {
                    if (item2.goodsstatus == 3) {
                        val secondJsonBean = JsonBean.CityBean()
                        secondJsonBean.autoId = item2.goodsid.toString()
                        secondJsonBean.name = item2.goodsname
                        secondJsonBean.code = item2.goodscode
                        secondBeanList.add(secondJsonBean)
                        // A null goods name becomes an empty string, so the positions still match
                        // the CityBean list.
                        thirdBeanList.add(item2.goodsname ?: "")
                    }
                }
            }
            // A list is added even for a group with no eligible goods, which keeps the name lists
            // aligned by index with firstList.
            secondList.add(thirdBeanList)
            firstJsonBean.setCityList(secondBeanList)
            firstList.add(firstJsonBean)
        }
        firstSelectData.postValue(firstList)
        secondSelectData.postValue(secondList)
    }
    /**
     * Recomputed on every access from the current market sections; it keeps only entries with
     * trade mode "17" and auctionwrtype "2".
     */
    val selectTypeList: List<SelectData> get() {
        val selectType = mutableListOf<SelectData>()

        GlobalDataCollection.getInstance()?.tjmdShowMarketSectionList?.forEach { item1 ->
            item1.mlist?.forEach { item2 ->
                if (item2.trademode == "17") {
                    //仓单
                    //挂牌类型  auctionwrtype:2 是现货
                    if (item2.auctionwrtype == "2") {
                        // Null listing mode and market name become empty strings, and a null
                        // market id becomes "0".
                        var listData = SelectData(item2.listingmode?:"",item2.marketname?:"",item2.marketid?:"0")
                        selectType.add(listData)
                    }
                }
            }
        }
        return selectType
    }
    // 申请挂牌摘牌
    // WRFactorTypeId 双因子id  没有双因子时传0
    // WRTradeGoods 仓单品种 当前的标准仓单
    // 是否包含双因子 HasWr = 0 没有双因子  HasWr =1 有双因子
    // DelistMinQty 发起者出资人允许的最小摘牌量 若不是由发起者出资出牌方，则默认取挂牌方的挂牌下限
    // FactoryItems 摘牌方交标准仓单选择的交割品质列表
    fun requeryWRListingOrderReq(
        marketid: Long = 0,
        ValidTime: String? = "",
        LadingBillId: Long = 0,     // 提货单id
        TradeDate: String = "",
        SubNum: Long = 0,
        WRFactorTypeId: Long = 0,
        UserID: Int = 0,   //交易主体id
        AccountID: Long = 0,
        IsSpecified: Int = 0,       //出牌，摘牌指定
        OrderQty: Long = 0,
        DeliveryGoodsID: Int = 0,    //交割品质
        WRPriceType: Int = 0,       //委托价格类型:参见WRPriceFixPriceType
        FixedPrice: Double = 0.0,   //固定价格，无定价种类时有效
        WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo,
        PriceFactor: Double = 0.0, //升水
        PriceMove: Double = 0.0, //中旗值
        TimevalidType: Int = 0, //有效期条件
        FirstRatio: Double = 0.0, //首付比例
        PerformanceTemplateID: Long = 0,  //质保金
        BuyOrSell: Int = 0,
        PriceDisplayMode: Int = 0,
        CanBargain: Int = 0,    //是否随时可以协商
        Attachment1: String = "",
        Attachment2: String = "",
        Remark: String = "",
        ApplyID: Long = 0,  //申请人ID
        CanPart: Int = 0,   //是否允许分批
        MatchAccIDsString: List<String> = arrayListOf(),
        DeliveryMonth: String? = "",     //交割月
        HasWr: Int = 0,
        DelistMinQty: Long = 0,
        WRStandardID: Int = 0,
        MarginFlag: Int = 0,
        MarginAlgorithm: Int = 0,
        MarginValue: Double = 0.0,
        AllFriendsFlag: Int = 0,
        FactoryItems: MutableList<WarehouseTradeMI1.DGFactoryItems>,
        isSuccess: ((Boolean) -> Unit)) {
        // setValue must run on the main thread, so this method must be called from there. The
        // callback below uses postValue because it may run on another thread.
        loadingDialogStatus.setValue(TaskUiModel.inFlight())
        GlobalScope.launch {
            // All order fields are forwarded unchanged by name, except that null ValidTime and
            // DeliveryMonth are sent as empty strings.
            MyApplication.instance?.warehouseManager?.HdWROrderReq(
                ValidTime = ValidTime ?: "",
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
                Attachment1 = Attachment1,
                Attachment2 = Attachment2,
                Remark = Remark,
                ApplyID = ApplyID,
                CanPart = CanPart,
                MatchAccIDsString = MatchAccIDsString,
                DeliveryMonth = DeliveryMonth ?: "",
                HasWr = HasWr,
                WRStandardID = WRStandardID,
                DelistMinQty = DelistMinQty,
                FactoryItems = FactoryItems,
                MarginFlag = MarginFlag,
                MarginAlgorithm = MarginAlgorithm,
                MarginValue = MarginValue,
                AllFriendsFlag = AllFriendsFlag
            ){
                    success, ex->
                if (success) {
                    // isSuccess is invoked only with true; on failure the caller learns the
                    // outcome only through loadingDialogStatus.
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    // Uses the exception's message when present, otherwise a generic
                    // request-failed text.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(ex?.message ?: "请求失败")))
                }
            }
        }
    }

}
