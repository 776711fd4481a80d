/*
 * Holds the LiveData state for a warehouse-receipt trading hall screen and fills it through
 * requests to the application's warehouse, quote, initialize and future managers. Most query
 * methods build a string map of parameters, pass it with a callback, and on success post either
 * the first row or the whole list to one LiveData field; on failure they post nothing to the data
 * fields. The two order methods show a loading state and run the manager call in a GlobalScope
 * coroutine. They report back through loadingDialogStatus and a caller callback, and a successful
 * deal also re-queries the sell and buy lists. Click handlers rebuild the sell or buy list so that
 * only items matching the clicked id can keep isClick 1. Quote subscriptions are added under a tag
 * in queryQuoteDay and dropped by removeSubscriptQuote with that same tag.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrAverageTradePriceData
import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Every data field is a MutableLiveData that views observe. Writes made from manager callbacks use
 * postValue, which hands the value to the main thread whatever thread the callback runs on.
 */
class BusinessHallViewModel : BaseViewModel(){

    /**
     * Carries the inFlight, success or failed state for the loading dialog. The order methods set
     * inFlight with value, which LiveData allows only on the main thread, and set the later states
     * with postValue from their callbacks.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val selectPerformanceStepData = MutableLiveData<PermancePlanTmpData>()

    val priceUpDown = MutableLiveData<Boolean>()

    val controlDialogDisappear = MutableLiveData<Boolean>()

    /**
     * Sell-side quote rows. querySellDataList replaces them, and setOnSellItemClick rebuilds them
     * from the current value.
     */
    val businessSellHallDataList = MutableLiveData<List<OrderQuoteDetailData>>()

    /**
     * Buy-side quote rows. queryBuyDataList and setOnBuyItemClick fill them the same way as the
     * sell list.
     */
    val businessBuyHallDataList  = MutableLiveData<List<OrderQuoteDetailData>>()

    /**
     * Financing products for one receipt type, filtered by getFinancingSelectData when pricetype
     * is "2".
     */
    val financingSelectDataList = MutableLiveData<List<FaProductDetailData>>()

    val showOnePriceDialog = MutableLiveData<Boolean>()

    val selectData = MutableLiveData<OrderQuoteDetailData>()

    val showFloatPriceDialog = MutableLiveData<Boolean>()

    /**
     * Written by both queryWrGoodsInfo and queryWrBsGoodsInfo, so whichever response is posted
     * last is what observers see.
     */
    val wrGoodsInfoData = MutableLiveData<WrGoodsInfoData>()

    val showFinancingDialog = MutableLiveData<Boolean>()

    /**
     * The account in use, posted only after clearData and setNormalData have run on it.
     */
    val usedAccountData = MutableLiveData<AccountData>()

    val slectfinancingData = MutableLiveData<FaProductDetailData>()

    val quoteDayData = MutableLiveData<QuoteDayData>()

    val orderQuoteData = MutableLiveData<OrderQuoteData>()

    /**
     * First summary position row returned by queryorderSummaryWrPosition.
     */
    val summaryWrPositionDataByDialog = MutableLiveData<HnstWrPositionData>()

    val wrAverageTradePriceDataList = MutableLiveData<List<WrAverageTradePriceData>>()

    val detailsWarehouseContentDataList = MutableLiveData<List<HoldLBData>>()

    /**
     * Gives the five Boolean flags a starting value of false, so observers get a non-null value
     * when they first observe; the other fields start with no value.
     */
    init {
        priceUpDown.value = false
        controlDialogDisappear.value = false
        showOnePriceDialog.value = false
        showFloatPriceDialog.value = false
        showFinancingDialog.value = false
    }



    /**
    // 查询提单的平均成交价格
     * wrfactortypeid    提单类型id，可选
     *
     * 回调中带有平均成交价格
     *
     * */
    fun queryWrAverageTradePrice(type: String, wrfactortypeid:String = "")
    {
        // A type of "1" maps to haswr "1"; any other value, including an empty one, maps to "0".
        val param = mutableMapOf<String, String>()

        if(type == "1")
            param["haswr"] = "1"
        else
            param["haswr"] = "0"
        // Sent even when empty, unlike queryOneOrderQuote, which leaves out empty optional keys.
        param["wrfactortypeid"] = wrfactortypeid
        MyApplication.instance?.warehouseManager?.queryWrAverageTradePrice(param) { isSuccess, result, error ->
            if (isSuccess) {
                // On failure nothing is posted and the previous list stays.
                wrAverageTradePriceDataList.postValue(result)
            }
        }
    }

    /**
    // 查看指定仓位的汇总数据
     * deliverygoodsid    服务品种id
     * warehouseid         仓库标识
     * wrstandardid       提单规格
     * */
    fun queryorderSummaryWrPosition(deliverygoodsid: String = "", warehouseid: String = "",
                                    wrstandardid: String = "")
    {
        val param = mutableMapOf<String, String>()
        // If loginRsp or userID is null, the text "null" is sent, because Kotlin's toString on a
        // null receiver returns that string.
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["querytype"] = "2"
        param["haswr"] = "0"
        param["deliverygoodsid"] = deliverygoodsid
        param["warehouseid"] = warehouseid
        param["wrstandardid"] = wrstandardid
        // Only the first row is posted; an empty or failed result keeps the last posted summary.
        MyApplication.instance?.warehouseManager?.queryWrPosition(param) { isSuccess, result, error ->
            if(isSuccess && result != null && result.isNotEmpty())
                summaryWrPositionDataByDialog.postValue(result[0])
        }
    }


    /**
    // 查询综合报价(表名：OrderQuoteData.class)
     * wrpricetype   报价类型
     * haswr         是否需要仓单 "1" 需要   "0"不需要
     * wrfactortypeid 提单类型id，可选
     * deliverymonth 交货月，可选
     *
     * */
    fun queryOneOrderQuote(wrpricetype: String, haswr: String, wrfactortypeid:String = "",
                           deliverymonth: String = "")
    {
        //根据交易模式查询市场ID,再根据市场ID去找综合报价信息
        val param = mutableMapOf<String, String>()
        // The market id is looked up for trade mode 17 and sent as text; a null lookup becomes
        // "null".
        param["marketid"] = GlobalDataCollection.instance?.getMaketidByTrademode(17).toString()
        param["wrpricetype"] = wrpricetype
        param["haswr"] = haswr
        // Optional keys are added only when non-empty, so an empty argument means the key is
        // absent rather than blank.
        if(wrfactortypeid.isNotEmpty())
            param["wrfactortypeid"] = wrfactortypeid
        if(deliverymonth.isNotEmpty())
            param["deliverymonth"] = deliverymonth
        MyApplication.instance?.quoteManager?.queryOrderQuote(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                // result?.size?:0 turns a null list into size 0, so only a non-empty list posts
                // its first quote.
                if((result?.size?:0) > 0)
                {
                    orderQuoteData.postValue(result?.get(0))
                }
            }
        }
    }

    /**
     * 查询用户的账户列表 (GetTaAccountsRsp)
     * */
    fun getTaAccounts()
    {
        val param = mutableMapOf<String, String>()
        // A missing loginRsp or loginID is sent as the text "null".
        param["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        MyApplication.instance?.initializeManager?.getTaAccounts(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                // The global list must be assigned before resetAccountData runs, because that
                // method reads it back; swapping the two lines would reset from the previous list.
                GlobalDataCollection.instance?.accountDataList = result
                resetAccountData()
            }
        }
    }

    /**
     * 查询某提单类型的融资产品列表(FaProductDetail)
     * wrfactortypeid
     * pricetype     1 交易大厅 2 配对报价
     * */
    fun getFinancingSelectData(data: OrderQuoteData, pricetype: String)
    {
        val param = mutableMapOf<String, String>()
        // A null receipt type id is sent as an empty string.
        param["wrfactortypeid"] = data.wrfactortypeid?:""
        MyApplication.instance?.warehouseManager?.queryFaProductDetail(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                // For pricetype "2" only products with isautoloan "1" are kept; for example, three
                // products flagged "1", "0", "1" give a two-item list. Here a null result posts an
                // empty list, while other pricetypes post the result as is, null included.
                if(pricetype == "2")//配对报价
                {
                    val newData = ArrayList<FaProductDetailData>()
                    result?.forEach {
                        if(it.isautoloan == "1")
                            newData.add(it)
                    }
                    financingSelectDataList.postValue(newData)
                }
                else
                    financingSelectDataList.postValue(result)
            }
        }
    }


    /**
     * Refreshes usedAccountData from the global account list and does nothing when that list is
     * null or empty. The object from getAccountData is changed in place by clearData and then
     * setNormalData before it is posted, so every reference to that object sees the change.
     */
    fun resetAccountData()
    {
        val list = GlobalDataCollection.instance?.accountDataList
        if(list != null && list.isNotEmpty() )
        {
            val data: AccountData? = GlobalDataCollection.instance?.getAccountData()
            data?.apply {
                this.clearData()
                this.setNormalData()
            }
            // If getAccountData returns null, null is posted.
            usedAccountData.postValue(data)
        }
    }

    /**
     * Applies the same reset to an account the user picked; the given object itself is mutated and
     * then posted.
     */
    fun resetAccountDataBySelect(data: AccountData)
    {
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }



    /**
    // 查看指定仓位的明细数据
     * accountid  账户id
     * warehouseid 仓库id
     * deliverygoodsid 服务品种id
     * wrstandardid    提单规格id
     * */
    fun querydetailsWarehouseWrPosition( data: OrderQuoteData )
    {
        val param = mutableMapOf<String, String>()
        // A missing accountId is sent as "null", while missing warehouse, goods or standard ids
        // become empty strings.
        param["accountid"] = GlobalDataCollection.instance?.accountId.toString()
        param["warehouseid"] = data.warehouseid?:""
        param["deliverygoodsid"] = data.deliverygoodsid?:""
        param["wrstandardid"] = data.wrstandardid?:""
        MyApplication.instance?.warehouseManager?.queryHoldLB(param) { isSuccess, result, error ->
            if(isSuccess)
                // On success the list is posted exactly as returned, null included.
                detailsWarehouseContentDataList.postValue(result)
        }
    }

    /**
    //查询提单品种信息
     * wrfactortypeid    提单类型ID
     * tmplateid       履约模板ID,可选择
     * haswr          是否需要仓单 "1"需要 "0"不需要
     * */
    fun queryWrGoodsInfo(data: OrderQuoteData, type: String, tmplateid: String = "" )
    {
        val param = mutableMapOf<String, String>()

        // The same haswr mapping as the other queries: only "1" gives "1".
        if(type == "1")
            param["haswr"] = "1"
        else
            param["haswr"] = "0"
        param["wrfactortypeid"] = data.wrfactortypeid?:""
        // tmplateid is sent only when non-empty.
        if(tmplateid.isNotEmpty())
            param["tmplateid"] = tmplateid
        MyApplication.instance?.warehouseManager?.queryWrGoodsInfo(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                // firstOrNull posts null for an empty or null result, which clears the shown goods
                // info instead of keeping the old one.
                wrGoodsInfoData.postValue(result?.firstOrNull())
            }
        }
    }

    /**
    // 根据品种ID查询提单品种信息
     * goodsid  品种ID
     * */
    fun queryWrBsGoodsInfo(goodsid: String)
    {
        val param = mutableMapOf<String, String>()
        // Uses a goods id instead of a receipt type and shares wrGoodsInfoData and the firstOrNull
        // rule with queryWrGoodsInfo.
        param["goodsid"] = goodsid
        MyApplication.instance?.warehouseManager?.queryWrBsGoodsInfo(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                wrGoodsInfoData.postValue(result?.firstOrNull())
            }
        }
    }


    /**
     * 交易大厅卖的数据点击
     * */
    fun setOnSellItemClick(wrtradeorderid: String)
    {
        // Reads the current list and builds a new list of copies, so observers get a new list
        // instance and the old items stay unchanged.
        val data = businessSellHallDataList.value
        val newData = ArrayList<OrderQuoteDetailData>()
        data?.forEach {
            // The item whose id matches flips isClick: 0 becomes 1, and any other value becomes 0.
            // Every other item is set to 0. For example, with A(0) and B(1), clicking A gives
            // A(1), B(0); clicking A again gives A(0), B(0).
            if (wrtradeorderid == it!!.wrtradeorderid) {
                if (it.isClick == 0) {
                    val newData1 = it.copy(isClick = 1)
                    newData.add(newData1)
                } else {
                    val newData2 = it.copy(isClick = 0)
                    newData.add(newData2)
                }
            }
            else
            {
                val newData3 = it!!.copy(isClick = 0)
                newData.add(newData3)
            }
        }
        // Because postValue is used, businessSellHallDataList.value changes only when the main
        // thread runs the post, so a second click before then reads the old list.
        businessSellHallDataList.postValue(newData)
    }

    /**
     * Mirrors setOnSellItemClick for the buy list, with the same toggle rule.
     */
    fun setOnBuyItemClick( wrtradeorderid: String)
    {
        val data = businessBuyHallDataList.value
        val newData = ArrayList<OrderQuoteDetailData>()
        data?.forEach {
            if (wrtradeorderid == it!!.wrtradeorderid) {
                if (it.isClick == 0)
                {
                    val newData1 = it.copy(isClick = 1)
                    newData.add(newData1)
                }
                else
                {
                    val newData2 = it.copy(isClick = 0)
                    newData.add(newData2)
                }
            }
            else
            {
                val newData3 = it!!.copy(isClick = 0)
                newData.add(newData3)
            }
        }
        businessBuyHallDataList.postValue(newData)
    }


    /**
     * 查询卖单的数据列表
     * */
    fun querySellDataList(type: String, pricetype: String, data: OrderQuoteData)
    {
        // pricetype goes into wrpricetype, and type only decides haswr, as in the other queries.
        val param = mutableMapOf<String, String>()
        param["wrpricetype"] = pricetype
        if(type == "1")
            param["haswr"] = "1"
        else
            param["haswr"] = "0"
        param["wrfactortypeid"] = data.wrfactortypeid?:""
        param["goodsid"] = data.goodsid?:""
        // buyorsell "1" selects sell rows here; queryBuyDataList sends "0".
        param["buyorsell"] = "1"

        MyApplication.instance?.quoteManager?.queryOrderQuoteDetail(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                // Replaces the whole list, so isClick marks set by setOnSellItemClick give way to
                // whatever the returned rows carry.
                businessSellHallDataList.postValue(result)
            }
        }
    }

    /**
     * Sends the same request as querySellDataList except with buyorsell "0", and posts into the
     * buy list.
     */
    fun queryBuyDataList(type: String, pricetype: String, data: OrderQuoteData)
    {
        val param = mutableMapOf<String, String>()
        param["wrpricetype"] = pricetype
        if(type == "1")
            param["haswr"] = "1"
        else
            param["haswr"] = "0"
        param["wrfactortypeid"] = data.wrfactortypeid?:""
        param["goodsid"] = data.goodsid?:""
        param["buyorsell"] = "0"
        MyApplication.instance?.quoteManager?.queryOrderQuoteDetail(param) { isSuccess, result, error ->
            if(isSuccess)
            {
                businessBuyHallDataList.postValue(result)
            }
        }
    }

    /**
     * 华东仓单成交接口
     * RelatedWRTradeOrderID: Long = 0,    相关联的仓单交易订单ID
     * WRTransferUserID: Int = 0,          公司转让用户ID
     * OrderQty: Long = 0,                 订单数量
     * BuyOrSell: Int = 0,                 买卖方向
     * ApplyID: Long = 0,                  成交申请提交者ID
     * LadingBillId: Long = 0,             提单id
     * SubNum: Long = 0,                   细分品种id
     * WRFactorTypeId: Long = 0,           提单类型id
     * DeliveryMonth: String = "",         交货月
     * HasWr: Int = 0,                     是否要提单，1要，0不要
     * IsFinancing: Int = 0,               是否做融资
     * ProductDetailID                     融资产品标识
     *
     * 成交成功后刷新买卖列表
     * */
    fun HdWRDealOrderReq(pricetype:String, type: String, data: OrderQuoteData,
                         RelatedWRTradeOrderID: Long = 0,
                         WRTransferUserID: Int = 0,
                         OrderQty: Long = 0,
                         BuyOrSell: Int = 0,
                         ApplyID: Long = 0,
                         LadingBillId: Long = 0,
                         SubNum: Long = 0,//细分品种id
                         WRFactorTypeId: Long = 0,
                         DeliveryMonth: String = "",
                         HasWr: Int = 0,
                         IsFinancing: Int = 0,
                         ProductDetailID: Long = 0L,
                         isSuccess: (Boolean) -> Unit)
    {
        // Set with value, so this method must be called on the main thread. GlobalScope.launch
        // without a dispatcher then runs the manager call on Dispatchers.Default.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // GlobalScope is not tied to this ViewModel, so the request and its callback still run
        // after the screen's ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.HdWRDealOrderReq(RelatedWRTradeOrderID,
                WRTransferUserID,OrderQty,BuyOrSell,ApplyID,LadingBillId,SubNum,WRFactorTypeId,
                DeliveryMonth,HasWr,IsFinancing,ProductDetailID){ isSuccess1, error ->
                if(isSuccess1)
                {
                    loadingDialogStatus.postValue(
                        TaskUiModel.success(
                            "请求成功"
                        )
                    )
                    // pricetype, type and data are used only here: after a deal, both lists are
                    // re-queried with the same filters the screen used.
                    querySellDataList(type, pricetype, data)
                    queryBuyDataList(type, pricetype, data)
                    // The caller's callback only ever receives true. On failure it is not called,
                    // and the failure reaches the UI only through loadingDialogStatus.
                    isSuccess(true)
                }
                else
                {
                    // On failure a missing error or message is reported as "请求失败".
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(
                                error?.message ?: "请求失败"
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * 华东仓单挂牌接口
     *
     * LadingBillId: Long = 0,             提单id
     * TradeDate: String = "",             交易日期
     * SubNum: Long = 0,                   细分品种id
     * WRFactorTypeId: Long = 0,           提单类型id
     * UserID: Int = 0,                    UserID(登入ID与用户ID不同)
     * AccountID: Long = 0,                AccountID,账户ID
     * IsSpecified: Int = 0,               是否指定交货仓库，1 是， 0 否
     * OrderQty: Long = 0,                 订单总量
     * DeliveryGoodsID: Int = 0,           仓单品种id
     * WRPriceType: Int = 0,               仓单成交价格属性
     * FixedPrice: Double = 0.0,           提单价格(整数)，N 倍
     * WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo,  仓单交易品种
     * PriceFactor: Double = 0.0,          提单价格(指数)
     * PriceMove: Double = 0.0,            提单价格拉动依据
     * TimevalidType: Int = 0,             仓单订单有效期类型
     * FirstRatio: Double = 0.0,           首付比例
     * PerformanceTemplateID: Long = 0,    履约模板Id
     * BuyOrSell: Int = 0,                 买单或卖单
     * PriceDisplayMode: Int = 0,          价格显示方式
     * CanBargain: Int = 0,                是否允许议价
     * Attachment1: String = "",           附件1
     * Attachment2: String = "",           附件2
     * Remark: String = "",                备注
     * ApplyID Long = 0,                   申请用户的id
     * CanPart: Int = 0,                   是否允许部分成交 0 不允许， 1 允许
     * MatchAccIDsString: List<String>,    指定对手账户
     * DeliveryMonth: String = "",         交货月
     * HasWr: Int = 0,                     实物交易，1有实物，0无实物
     * DelistMinQty: Long = 0,             场内大宗资格门槛
     * WRStandardID: Int ＝0,              仓单规格id
     * MarginFlag: Int = 0,                是否开启风控，1 是，0 否
     * MarginAlgorithm: Int = 0,           风控算法方式，0 固定保证金， 1 浮动保证金
     * MarginValue: Double = 0.0,          风控定额风险敞口
     * AllFriendsFlag: Int = 0,            是否允许所有好友参与成交，1是，0否
     * FactoryItems: List<DGFactoryItems>, 标的提单选项
     * */
    fun requeryWRListingOrderReq( LadingBillId: Long = 0,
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
                                  isSuccess: (Boolean) -> Unit)
    {
        // Like the deal method, this sets inFlight with value, so it must be called on the main
        // thread before the coroutine starts.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The manager call is positional, and its order differs from this method's parameter list:
        // WRStandardID comes before DelistMinQty, and FactoryItems comes before the margin and
        // AllFriendsFlag fields. New arguments must therefore follow the manager's signature.
        // Nullable texts become empty strings and a null account list becomes an empty list.
        GlobalScope.launch {
            // 前两个参数使用接口的默认值
            MyApplication.instance?.warehouseManager?.HdWROrderReq(
                0,
                "",
                LadingBillId,
                TradeDate,
                SubNum,
                WRFactorTypeId,
                UserID,
                AccountID,
                IsSpecified,
                OrderQty,
                DeliveryGoodsID,
                WRPriceType,
                FixedPrice,
                WRTradeGoods,
                PriceFactor,
                PriceMove,
                TimevalidType,
                FirstRatio,
                PerformanceTemplateID,
                BuyOrSell,
                PriceDisplayMode,
                CanBargain,
                Attachment1 ?: "",
                Attachment2 ?: "",
                Remark ?: "",
                ApplyID,
                CanPart,
                MatchAccIDsString.orEmpty(),
                DeliveryMonth ?: "",
                HasWr,
                WRStandardID,
                DelistMinQty,
                FactoryItems,
                MarginFlag,
                MarginAlgorithm,
                MarginValue,
                AllFriendsFlag
            ){ isSuccess1, error ->
                if(isSuccess1)
                {
                    // Unlike HdWRDealOrderReq, no list is refreshed after a listing succeeds;
                    // isSuccess(true) is the caller's only signal.
                    loadingDialogStatus.postValue(
                        TaskUiModel.success(
                            "请求成功"
                        )
                    )
                    isSuccess(true)
                }
                else
                {
                    // Failure posts the manager's message, or "请求失败" when there is none, and the
                    // caller's callback is not invoked.
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(
                                error?.message ?: "请求失败"
                            )
                        )
                    )
                }
            }
        }
    }



    /**
    // 查询综合行情
     * @param tag 订阅标识
     * @param goodsCodes  品种代码
     * @param isShowLoading 是否显示加载框
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        // Loading states are posted only when isShowLoading is true, and with postValue, so this
        // method can run off the main thread.
        if(isShowLoading)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val param = mutableMapOf<String, String>()
        param["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(param) { isSuccess, result, error ->
            if (isSuccess) {
                if(result != null && result.isNotEmpty())
                {
                    // Only the first quote row is posted; a successful empty result keeps the
                    // previous quoteDayData but still reports success.
                    quoteDayData.postValue(result[0])
                }
                if(isShowLoading)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
            }
            else
            {
                if(isShowLoading)
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException( "数据请求失败" )))
            }
        }

        // The subscription is added right after the query is handed to the manager, without
        // waiting for its result, so it is made even when the query fails. The single code is
        // wrapped in a set.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * Subscribes goodsCodes under tag from a GlobalScope coroutine. The callback only logs the
     * codes and ignores isSuccess and error, so a failed subscription is not reported to
     * observers.
     */
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, goodsCodes
            ) { isSuccess, error ->
                LogUtils.eTag("订阅行情",goodsCodes)
            }
        }
    }

    /**
     * Drops the subscriptions registered under tag, so callers must pass the same tag they used in
     * queryQuoteDay or addSubscriptQuote.
     */
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
        }
    }
}
