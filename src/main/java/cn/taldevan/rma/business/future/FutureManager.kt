/*
 * Wraps the app's HTTP query endpoints and its trade-socket requests for futures data, and keeps
 * the shared goods and quote cache in step with them. Each query method builds a URL from the base
 * address saved in SPUtils under goCommonSearchUrl, sends it through a new MyOkHttpUtils, and
 * reports status, data and error to a lambda supplied by the caller. The goods flow has a required
 * order. queryGoodsList replaces the goods table, then putGoodsInfoAndQuotesList rebuilds the
 * global GoodsInfoAndQuotes list from that table, and only after that can queryQuoteDay and
 * updateQuoteInfo attach quotes, because both match on the uppercase outgoodscode set there. Some
 * replies (current entrusts, historical entrusts and positions) are also written into
 * GlobalDataCollection before the caller is told. Orders and cancellations go over the
 * application's trade socket instead, with FutureAdapter building the requests and reading the
 * replies.
 */
package cn.taldevan.rma.business.future

import cn.taldevan.rma.business.future.adapter.ChannelOrderReqData
import cn.taldevan.rma.business.future.adapter.FutureAdapter
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.global.data.ContractLogData
import cn.taldevan.rma.global.data.ErmcpGoodsSortByPositionData
import cn.taldevan.rma.global.data.FavoriteGoodsesData
import cn.taldevan.rma.global.data.FuturesCompanyData
import cn.taldevan.rma.global.data.GoodsGroupData
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.SubTaaccountData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.global.data.futureOrders.HolderDetailsListData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import kotlin.math.pow

import okhttp3.Call

/**
 * Holds no state of its own. All shared data lives in GlobalDataCollection, the goods database and
 * SPUtils, so a caller can create an instance for each use.
 */
class FutureManager {

    /**
     * 查询交易子账号
     */
    fun querySubTaaccount(params: Map<String, String>,
                          responseBack: (status: Boolean, data: List<SubTaaccountData>?, error: Error?) -> Unit) {
        // The goCommonSearchUrl value must already be saved, because SPUtils returns an empty
        // string for a missing key and the URL would then be only the path.
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QuerySubTaaccount"
        // Every query method here follows this pattern: a failed request gives (false, null,
        // Error(message)), while any reply, even one whose data is null, gives status true, so
        // callers must check data for null themselves.
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<SubTaaccountData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<SubTaaccountData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 商品信息查询
     */
    fun queryGoodsList(callback: (status: Boolean, error: Error?) -> Unit) {
        //辅助参数
        val params: MutableMap<String, String> = mutableMapOf()
        // A saved update time that is missing or empty counts as "0", and in that case no
        // lastUpdateTime parameter is sent. Any other saved value is passed through toShowTime
        // before it is sent. This class reads GOODS_UPDATE_TIME but never writes it.
        val goodsUpdateTime: String = if (SPUtils.getInstance().getString("GOODS_UPDATE_TIME").isNotEmpty())
            SPUtils.getInstance().getString("GOODS_UPDATE_TIME") else "0"
        if (goodsUpdateTime != "0") {
            params["lastUpdateTime"] = goodsUpdateTime.toShowTime()
        }

        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/GetErmcpGoods"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<GoodsInfo>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                callback(false,  Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<GoodsInfo>>?, id: Int) {
                // The whole goods table is cleared and then refilled with this reply, so after
                // success it holds exactly what the server returned this time. The clear runs
                // before insertAll so that no earlier rows remain next to the new ones.
                DataBase.getInstance().goodsInfoDao().clearAllData()
                DataBase.getInstance().goodsInfoDao().insertAll(response?.data)
                // Rebuilding the in-memory list right after the table write brings the global list
                // level with the database before the caller hears of success.
                putGoodsInfoAndQuotesList()
                callback(true, null)
            }
        }
        )
    }

    /**
     * 填充商品信息和报价信息列表
     */
    fun putGoodsInfoAndQuotesList() {
        // The global list is cleared before it is refilled from every stored goods row. Any
        // quoteDayData that queryQuoteDay or updateQuoteInfo attached earlier is dropped and must
        // be fetched again.
        val allGoodsList = DataBase.getInstance().goodsInfoDao().getAll()
        val goodsInfoAndQuotesList: ArrayList<GoodsInfoAndQuotes>? = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
        goodsInfoAndQuotesList?.clear()
        allGoodsList.forEach {
            // outgoodscode is the goods code in uppercase, and it is the key that both quote
            // methods match on; for example, the goods code "ag2106" is stored as "AG2106".
            goodsInfoAndQuotesList?.add(GoodsInfoAndQuotes(goodsInfo = it, outgoodscode = it.goodscode.toUpperCase()))
        }
    }

    /**
     * 查询行情快照信息
     */
    fun queryQuoteDay(params: Map<String, String>,
                      responseBack: (status: Boolean, data: List<QuoteDayData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Quote/QueryQuoteDay"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<QuoteDayData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<QuoteDayData>>?, id: Int) {
                // Quotes are merged into the global list before the callback runs, so the caller
                // sees goods that already carry their quotes.
                insertQuoteInGoodsInfoAndQuotesList(response?.data)
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 商品分组信息查询
     */
    fun queryGoodsGroup(params: Map<String, String>,
                        responseBack: (status: Boolean, data: List<GoodsGroupData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryGoodsGroup"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<GoodsGroupData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<GoodsGroupData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 将报价信息填充至 GoodsInfoAndQuotes 报价信息
     */
    private fun insertQuoteInGoodsInfoAndQuotesList(quoteList: List<QuoteDayData>?) {
        val goodsInfoAndQuotesList: ArrayList<GoodsInfoAndQuotes>? = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
        // Each quote code is uppercased and compared with outgoodscode, and only the first
        // matching item is used. A quote with no matching goods changes nothing.
        quoteList?.forEach { quote ->
            val itemData: GoodsInfoAndQuotes? = goodsInfoAndQuotesList?.find { item ->
                quote.goodscode.toUpperCase() == item.outgoodscode
            }
            // The matched item is removed and added back, so it moves to the end of the list.
            // Tracing items [0,1,2,3,4] with quotes that match item 0 and then item 3 gives
            // [1,2,3,4,0] and then [1,2,4,0,3], so matched goods end up last, in the order of the
            // quotes.
            goodsInfoAndQuotesList?.remove(itemData)
            itemData?.quoteDayData = quote
            if (itemData != null) {
                goodsInfoAndQuotesList?.add(itemData)
            }
        }
    }

    /**
     * 更新行情列表信息
     */
    fun updateQuoteInfo(goodsQuoteTiks: List<Map<String, String>>): Set<Int> {
        // Returns the goodsid of every goods item that received at least one tick. Because it is a
        // set, several ticks for the same goods give a single id.
        val goodsIdList = mutableSetOf<Int>()
        goodsQuoteTiks.forEach { map ->
            val goodsInfoAndQuotesList: List<GoodsInfoAndQuotes>? = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
            // Unlike insertQuoteInGoodsInfoAndQuotesList, this method does not uppercase the
            // pushed goodscode, so it must already equal the uppercase outgoodscode exactly. Ticks
            // with no match are skipped and add no id.
            var quoteData = goodsInfoAndQuotesList?.find {
                it.outgoodscode == map["goodscode"]
            }
            // The goodsid is added before any field is written, so it is still reported if a
            // conversion below fails partway through.
            quoteData?.let { quotes ->
                goodsIdList.add(quotes.goodsInfo.goodsid)
                // 通过反射将推送字段写入行情数据，价格类字段按商品小数位换算
                try {
                    val cls = Class.forName("cn.taldevan.rma.global.data.QuoteDayData")
                    // Walks every field declared on QuoteDayData and writes only the fields whose
                    // name is a key in the tick map. Fields of any type other than int, String or
                    // double are left unchanged.
                    val fields = cls.declaredFields
                    fields.forEach { field ->
                        if (map.containsKey(field.name)) {
                            // The match uses toString() of the field's class, so primitives appear
                            // as "int" and "double" and String appears as "class
                            // java.lang.String". Boxed Integer or Double fields match none of
                            // these branches and are skipped.
                            when (field.type.toString()) {
                                "int" -> {
                                    field.isAccessible = true
                                    // A missing value returns from this forEach lambda and skips
                                    // only this field. A non-numeric string throws, the catch
                                    // below logs it, and no further fields of this tick are
                                    // written.
                                    field.setInt(quotes.quoteDayData, map[field.name]?.toInt() ?: return@forEach)
                                }
                                "class java.lang.String" -> {
                                    field.isAccessible = true
                                    field.set(quotes.quoteDayData, map[field.name])
                                }
                                "double" -> {
                                    field.isAccessible = true
                                    // totalturnover is stored exactly as sent. Every other double
                                    // is treated as a scaled integer and multiplied by 10 to the
                                    // power of minus the goods' decimal places.
                                    when (field.name) {
                                        "totalturnover" -> field.setDouble(quotes.quoteDayData, map[field.name]?.toDouble() ?: return@forEach)
                                        "last" -> {
                                            // The current last is copied into ontheprice before
                                            // last is overwritten, so ontheprice keeps the price
                                            // from before this tick. This copy has to run before
                                            // the setDouble below.
                                            quotes.quoteDayData.ontheprice = quotes.quoteDayData.last
                                            // For example, a raw "123450" with decimalplace 2
                                            // gives 123450 × 10^-2 = 1234.5.
                                            val data = (map[field.name]?.toDouble()
                                                    ?: return@forEach) * 10.0.pow(-quotes.goodsInfo.decimalplace.toDouble())
                                            field.setDouble(quotes.quoteDayData, data)
                                        }
                                        else -> {
                                            // Uses the same scaling as last. With decimalplace 0
                                            // the factor is 1 and the value is stored unchanged.
                                            val data = (map[field.name]?.toDouble()
                                                    ?: return@forEach) * 10.0.pow(-quotes.goodsInfo.decimalplace.toDouble())
                                            field.setDouble(quotes.quoteDayData, data)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Logs the error and goes on to the next tick. Fields already written for this
                    // tick stay written.
                    LogUtils.eTag("RMA11", e.message)
                }
            }
        }
        return goodsIdList
    }

    /**
     * 历史委托记录
     */
    fun queryErmcpHisEntrustDetails(params: Map<String, String>,
                                    responseBack: (status: Boolean, data: List<FutureEntrustData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryErmcpHisOrderDetails"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<FutureEntrustData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FutureEntrustData>>?, id: Int) {
                // The reply list is stored as the global historical-entrust list before the
                // callback runs. A cast does not copy, so the global field and the caller hold the
                // same list object, and a null reply stores null.
                GlobalDataCollection.getInstance()?.futureHisEntrustData = response?.data as ArrayList<FutureEntrustData>?
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 历史成交记录
     */
    fun queryErmcpHisTradeDetails(params: Map<String, String>,
                                  responseBack: (status: Boolean, data: List<DealOrderData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryErmcpHisTradeDetails"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<DealOrderData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<DealOrderData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 当前委托记录
     */
    fun queryErmcpEntrustDetails(responseBack: (status: Boolean, data: List<FutureEntrustData>?, error: Error?) -> Unit) {
        val params: MutableMap<String, String> = mutableMapOf()
        // accountID is taken from the global collection, not from the caller. If that collection
        // is unavailable, the ?. chain yields null and toString sends the text "null".
        params["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryErmcpOrderDetails"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<FutureEntrustData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FutureEntrustData>>?, id: Int) {
                // Replaces the global current-entrust list with this reply, which is the same list
                // object the caller receives, before the callback runs.
                GlobalDataCollection.getInstance()?.futureEntrustData = response?.data as ArrayList<FutureEntrustData>?
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 当前成交记录
     */
    fun queryErmcpTradeDetails(params: Map<String, String>,
                               responseBack: (status: Boolean, data: List<DealOrderData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryErmcpTradeDetails"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<DealOrderData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<DealOrderData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 当前持仓接口
     */
    fun queryErmcpTradePosition(params: Map<String, String>,
                                responseBack: (status: Boolean, data: List<FutureHoldData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryErmcpTradePosition"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<FutureHoldData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FutureHoldData>>?, id: Int) {
                //这里与其他接口不同
                val data: ArrayList<FutureHoldData>? = if (response?.data == null) null else response.data.toArrayList()
                GlobalDataCollection.getInstance()?.futureHoldData = data
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 交易接口
     */
    fun tradeRequest(data: ChannelOrderReqData, callback: (Boolean, Error?) -> Unit) {
        // Orders go over the application's trade socket, not over HTTP. If there is no socket, the
        // callback fails immediately on the calling thread.
        val tradeSocketManager = MyApplication.getInstance()?.tradeSocketManager
        if (tradeSocketManager != null) {
            // FutureAdapter builds the request packet, and FunCode.ChannelOrderRsp names the reply
            // code the socket waits for before onSuccess runs.
            tradeSocketManager.send(FutureAdapter.getChannelOrderReqInfo(data), FunCode.ChannelOrderRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // The reply is asserted non-null, so a null packet throws here instead of
                    // reaching the callback. The third value of the Triple is ignored, and only
                    // status and error are passed on.
                    val result: Triple<Boolean, Error?, Any?> = FutureAdapter.analysisChannelOrderRsq(rsp!!)
                    callback(result.first, result.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            })
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 查询资金流水
     */
    fun queryAmountLog(params: MutableMap<String, String>,
                       responseBack: (status: Boolean, data: List<AmountLogData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        // params is declared mutable, but this method only reads it.
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/TaAccount/QueryAmountLog"
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<AmountLogData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<AmountLogData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })

    }

    /**
     * 撤单
     */
    fun cancelOrder(orderId: Long, marketId: Int, accountId: Long, goodsId: Int, callback: (Boolean, Error?) -> Unit) {
        val tradeSocketManager = MyApplication.getInstance()?.tradeSocketManager
        if (tradeSocketManager != null) {
            // Follows the same flow as tradeRequest: FutureAdapter packs the four ids, and
            // FID_CancelOrderRsp is the reply code the socket waits for.
            tradeSocketManager.send(FutureAdapter.getCancelOrderReqInfo(orderId, marketId, accountId, goodsId), FunCode.FID_CancelOrderRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // As in tradeRequest, a null reply throws here, and only status and error
                    // reach the caller.
                    val result: Triple<Boolean, Error?, Any?> = FutureAdapter.analysisCancelOrderRsq(rsp!!)
                    callback(result.first, result.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            })
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 获取自选列表
     */
    fun queryUserFavoriteGoodses(params: Map<String, String>,
                                 responseBack: (status: Boolean, data: FavoriteGoodsesData?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/QueryUserFavoriteGoodses"
        // Unlike most queries here, this reply is decoded as a single FavoriteGoodsesData object,
        // not as a list.
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<FavoriteGoodsesData>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<FavoriteGoodsesData>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 移除自选商品
     */
    fun removeUserFavoriteGoods(params: Map<String, String>,
                                responseBack: (status: Boolean, data: FavoriteGoodsesData?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/RemoveUserFavoriteGoods"
        // Removing a favorite replies with the same FavoriteGoodsesData type as the query, and the
        // reply is passed through unchanged.
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<FavoriteGoodsesData>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<FavoriteGoodsesData>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 添加自选商品
     */
    fun addUserFavoriteGoods(params: Map<String, String>,
                             responseBack: (status: Boolean, data: FavoriteGoodsesData?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/AddUserFavoriteGoods"
        // Adding a favorite also passes its FavoriteGoodsesData reply through unchanged, and
        // nothing is cached locally.
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<FavoriteGoodsesData>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<FavoriteGoodsesData>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        }
        )
    }

    /**
     * 查询内部持仓信息
     */
    fun queryErmcpInnerHolderDetails(params: Map<String, String>,
                                     responseBack: (status: Boolean, data: List<HolderDetailsListData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryErmcpInnerHolderDetails"
        // The reply is passed through without touching the global cache, unlike
        // queryErmcpTradePosition.
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<HolderDetailsListData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<HolderDetailsListData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 查询期货公司
     */
    fun queryFuturesCompany(params: Map<String, String>,
                            responseBack: (status: Boolean, data: List<FuturesCompanyData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryFuturesCompany"
        // The futures-company list is passed through as it arrives.
        myOkHttpUtils.query(url,
                params, "1", object : ResponseCallback<BaseResult<List<FuturesCompanyData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FuturesCompanyData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })

    }

    /**
     * 查询合约流水
     */
    fun queryContractLog(params: Map<String, String>,
                         responseBack: (status: Boolean, data: List<ContractLogData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        // The reply is decoded as ContractLogData. queryContract below uses the same type and
        // differs only in its path.
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryContractLog"
        myOkHttpUtils.query(url,
                params, "1", object : ResponseCallback<BaseResult<List<ContractLogData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ContractLogData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 查询合约
     */
    fun queryContract(params: Map<String, String>,
                      responseBack: (status: Boolean, data: List<ContractLogData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        // Shares the reply type with queryContractLog, so callers read both results the same way.
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryContract"
        myOkHttpUtils.query(url,
                params, "1", object : ResponseCallback<BaseResult<List<ContractLogData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ContractLogData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /**
     * 获取按持仓排序的商品
     */
    fun getErmcpGoodsSortByPosition(params: Map<String, String>,
                                    responseBack: (status: Boolean, data: List<ErmcpGoodsSortByPositionData>?, error: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        val url: String = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/GetErmcpGoodsSortByPosition"
        // Results are passed on in the order the server sends them; this method does no sorting.
        myOkHttpUtils.query(url, params, "1", object : ResponseCallback<BaseResult<List<ErmcpGoodsSortByPositionData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ErmcpGoodsSortByPositionData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }
}
