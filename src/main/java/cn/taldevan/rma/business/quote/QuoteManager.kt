/*
 * Tracks which goods codes each subscriber tag wants and merges them into one set. Whenever adding
 * or removing a tag changes that set, the whole set goes out as a quote subscription over the
 * quote socket. addSubscriptQuote and removeSubscriptQuote update subcriptMap and currentGoodsSet,
 * then call subscriptQuote, which builds the packet from the login token and ID and, on a
 * successful reply, starts the heartbeat and allows reconnects. requeryWRListingOrderReq sends a
 * warehouse listing order over the trade socket. The query methods send HTTP requests to a base
 * URL stored under goCommonSearchUrl and pass the returned list to a callback.
 */
package cn.taldevan.rma.business.quote

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.business.quote.adapter.QuoteAdapter
import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.TradeHolderDetailData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet40
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.classNumber.ClassNumber
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

/*
* 行情业务管理类
* 记录了当前订阅的所有商品
* 提供添加商品订阅/移除商品订阅接口
* 商品变更时统一订阅
* */
class QuoteManager {

    /**
     * Union of codes sent in the last subscription request; every packet carries this whole set,
     * and it only shrinks in removeSubscriptQuote.
     */
    private val currentGoodsSet = ConcurrentSkipListSet<String>()
    /**
     * Per tag, the set it last asked for; adding again with the same tag replaces the earlier set.
     */
    private val subcriptMap = ConcurrentHashMap<String, ConcurrentSkipListSet<String>>()

    // 添加订阅商品：tag为订阅方的唯一标志，goodsCodeSet为对应商品
    fun addSubscriptQuote(tag: String, goodsCodeSet: Set<String>, callback: ((Boolean, Error?) -> Unit)?) {
        // Each early failure reports through the callback and returns before either collection is
        // touched.
        val application = MyApplication.instance
        if (application == null) {
            callback?.invoke(false, Error("Application未初始化"))
            return
        }
        application.quoteSocketManager?.let {
            // 2 表示行情链路已连接
            if (it.connState != 2) {
                callback?.invoke(false, Error("行情链路未连接"))
                return
            }
            // The map is written before the diff, so the tag is recorded even when nothing new is
            // sent; the constructor copies the caller's set.
            subcriptMap[tag] = ConcurrentSkipListSet(goodsCodeSet)
            // Example: currentGoodsSet {A,B}, new tag asks {B,C}; toSub becomes {C},
            // currentGoodsSet {A,B,C}, and the packet carries all three.
            val toSub = hashSetOf<String>()
            goodsCodeSet.forEach { goods ->
                if (!currentGoodsSet.contains(goods)) {
                    toSub.add(goods)
                }
            }
            // If every code is already subscribed, no packet is sent and the callback reports
            // success at once.
            if (toSub.size > 0) {
                // Codes are added before the server answers, and a failed response does not take
                // them out again.
                currentGoodsSet.addAll(toSub)
                subscriptQuote(callback)
            } else {
                callback?.invoke(true, null)
            }
        } ?: let {
            callback?.invoke(false, Error("行情链路未初始化"))
        }
    }

    //移除订阅商品
    fun removeSubscriptQuote(tag: String) {
        // There is no callback; if the application, manager or connection is missing, the call
        // returns silently and the tag stays in subcriptMap.
        MyApplication.instance?.quoteSocketManager?.let {
            if (it.connState != 2) {
                return
            }
            if (subcriptMap.keys.contains(tag)) {
                subcriptMap.remove(tag)
                // Rebuilds the union of the remaining tags. Example: X{A,B}, Y{B,C}; removing X
                // gives {B,C}, which differs from {A,B,C}, so the set is replaced and resent.
                val newCopy = hashSetOf<String>()
                subcriptMap.values.forEach { goodsSet ->
                    goodsSet.forEach { goods ->
                        if(!newCopy.contains(goods)){
                            newCopy.add(goods)
                        }
                    }
                }
                // Set equality compares contents, so a removal that leaves the union unchanged
                // sends nothing; an empty union still sends a packet with no codes.
                if (currentGoodsSet != newCopy) {
                    currentGoodsSet.clear()
                    currentGoodsSet.addAll(newCopy)
                    subscriptQuote(null)
                }
            }
        }
    }

    /**
     * Sends a snapshot of currentGoodsSet. When there is no login response, or quoteSocketManager
     * is null, the let chain yields null and the callback gets 当前未登录.
     */
    fun subscriptQuote(callback: ((Boolean, Error?) -> Unit)?) {
        GlobalDataCollection.instance?.loginRsp?.let {
            val packet = QuoteAdapter.buildSubscriptPacket(currentGoodsSet.toSet(), it.token, it.loginID)
            MyApplication.instance?.quoteSocketManager?.let { quoteSocketManager ->
                quoteSocketManager.send(packet, ClassNumber.MainClassNumber_Quota_SubscriptRsp, object : Callback<Packet40> {
                    override fun onSuccess(rsp: Packet40?) {
                        val err = QuoteAdapter.analySubscriptRsp(rsp!!)
                        // Only the first value of the analysed result, the success flag, is read.
                        if (!err.first) {
                            callback?.invoke(false, Error("行情订阅失败"))
                            return
                        }
                        // Heartbeat and reconnect are enabled only once a successful subscription
                        // response has arrived.
                        quoteSocketManager.startBeatTime()
                        quoteSocketManager.canReconnect = true
                        callback?.invoke(true, null)
                    }

                    override fun onFail(err: Error?) {
                        callback?.invoke(false, err)
                    }
                })
            }
        } ?: callback?.invoke(false, Error("当前未登录"))
    }

    // 仓单挂牌: the built request goes over the trade link as a listing order (1441794, answered
    // with 1441795 WRListingOrderRsp), with the header of the logged-in user, its account and its
    // trade mode as market.
    fun requeryWRListingOrderReq(req: WarehouseTradeMI1.CILWRListingOrderReq, callback: (Boolean, Error?, Any?) -> Unit) {
        // Without a login response the header carries userID 0 and the request is still sent.
        val userID = GlobalDataCollection.instance?.loginRsp?.userID ?: 0
        // Protobuf messages are immutable, so toBuilder makes a new request with the header set
        // and leaves the caller's req unchanged.
        val body = req.toBuilder().setHeader(MessageHeadModel.getHead(FunCode.FID_WRListingOrderReq, userID, req.accountID, 0, req.tradeMode)).build()
        MyApplication.instance?.tradeSocketManager?.send(Packet50(FunCode.FID_WRListingOrderReq, body.toByteArray()), FunCode.FID_WRListingOrderRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                // The three values from analysisWRListingOrderRsp go to the callback unchanged.
                val result = WarehouseAdapter.analysisWRListingOrderRsp(rsp!!)
                callback(result.first, result.second, result.third)
            }

            override fun onFail(err: Error) {
                callback(false, err, null)
            }
        }) ?: callback(false, Error("交易链路未初始化"), null)
    }

    /**
     * The URL is the stored goCommonSearchUrl plus the path. Success is reported whenever
     * onResponse fires, so the list may be null when the response or its data is null.
     */
    fun queryOrderQuote(params: Map<String, String>, responseBack: (Boolean, List<OrderQuoteData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryOrderQuote", params, "1", object : ResponseCallback<BaseResult<MutableList<OrderQuoteData>>>() {
            override fun onResponse(response: BaseResult<MutableList<OrderQuoteData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // A null exception yields an Error with a null message.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * Same request and callback handling as queryOrderQuote, against QueryOrderQuoteDetail.
     */
    fun queryOrderQuoteDetail(params: Map<String, String>, responseBack: (Boolean, List<OrderQuoteDetailData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryOrderQuoteDetail", params, "1", object : ResponseCallback<BaseResult<MutableList<OrderQuoteDetailData>>>() {
            override fun onResponse(response: BaseResult<MutableList<OrderQuoteDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * Each call builds its own MyOkHttpUtils instance and reads the base URL again, so a changed
     * stored URL applies to the next call.
     */
    fun queryFtDeliveryGoods(params: Map<String, String>, responseBack: (Boolean, List<FtDeliveryGoodsData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryFtDeliveryGoods", params, "1", object : ResponseCallback<BaseResult<MutableList<FtDeliveryGoodsData>>>() {
            override fun onResponse(response: BaseResult<MutableList<FtDeliveryGoodsData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }

    /**
     * Returns FtDeliveryGoodsDataListData items, not FtDeliveryGoodsData, although the path prefix
     * matches queryFtDeliveryGoods.
     */
    fun queryWrStandardFactoryItem(params: Map<String, String>, responseBack: (Boolean, List<FtDeliveryGoodsDataListData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryWrStandardFactoryItem", params, "1", object : ResponseCallback<BaseResult<MutableList<FtDeliveryGoodsDataListData>>>() {
            override fun onResponse(response: BaseResult<MutableList<FtDeliveryGoodsDataListData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }

    /**
     * Same pattern under /WrTrade2/QueryOrderQuoteMyq; errors become Error(e?.message) with no
     * response data.
     */
    fun queryOrderQuoteMyq(params: Map<String, String>, responseBack: (Boolean, List<OrderQuoteMyqData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryOrderQuoteMyq", params, "1", object : ResponseCallback<BaseResult<MutableList<OrderQuoteMyqData>>>() {
            override fun onResponse(response: BaseResult<MutableList<OrderQuoteMyqData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }

    /**
     * The only query here under /Order rather than /WrTrade2; handling is otherwise identical.
     */
    fun queryTradeHolderDetail(params: Map<String, String>, responseBack: (Boolean, List<TradeHolderDetailData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Order/QueryTradeHolderDetail", params, "1", object : ResponseCallback<BaseResult<MutableList<TradeHolderDetailData>>>() {
            override fun onResponse(response: BaseResult<MutableList<TradeHolderDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }
}
