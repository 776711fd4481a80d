/*
 * Builds the purchase-order goods list from the local goods table and the global delivery-relation
 * data, publishes it, then starts a quote query and quote subscription for its first ten entries.
 * queryQuoteDay turns an index range into a comma-joined upper-case code string through
 * getgoodsCodes and passes the same range to addSubscriptQuote. Query results reach the caller
 * only through the callback, while subscription results are discarded.
 */
package cn.taldevan.rma.view.base.yrdzpurchase

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PurchaseOrderViewModel : BaseViewModel() {
    /**
     * Filled with postValue, so initData can run off the main thread.
     */
    val transferDataList: MutableLiveData<List<GoodsInfo>> = MutableLiveData()

    fun initData(
        tag: String,
        callback: (Boolean, Error?) -> Unit
    ) {
        val goodsList = ArrayList<GoodsInfo>()
        val allList = DataBase.getInstance().goodsInfoDao().all
        val deliveryRelationDataList = GlobalDataCollection.getInstance()?.deliveryRelationDataArrayList
        allList.forEach { goods ->
            if (goods.trademode == 16 && goods.goodsstatus == 3) {
                // Goods ids are compared as strings and the first match wins; when nothing
                // matches, goods2 is null and the goods is kept.
                val goods2 = deliveryRelationDataList?.find { element ->
                    element?.goodsid == "${goods.goodsid}"
                }
                // 交收类型为 2 或 4 的商品不加入列表
                if (goods2?.goodsid.isNullOrEmpty() || (goods2?.deliverytype != "2" && goods2?.deliverytype != "4")) {
                    goodsList.add(goods)
                }
            }
        }

        transferDataList.postValue(goodsList)

        // 获取报价
        if (goodsList.size > 10) {
            queryQuoteDay(tag = tag, 0, 10, goodsList) { success, error ->
                callback.invoke(success, error)
            }
        } else {
            queryQuoteDay(tag = tag, 0, goodsList.size , goodsList) { success, error ->
                callback.invoke(success, error)
            }
        }
    }

    /**
     * 查询商品报价
     */
    fun queryQuoteDay(tag:String,
        first: Int,
        last: Int,
        list: List<GoodsInfo> = ArrayList(),
        callback: (Boolean, Error?) -> Unit
    ) {
        val goodsCodes = getgoodsCodes(first, last, list)
        val pMap = mutableMapOf<String, String>().apply {
            put("goodsCodes", goodsCodes)
        }
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(pMap) { success, _, error ->
            if (success) {
                callback.invoke(true, null)
            } else {
                callback.invoke(false, error)
            }
        }

        // The subscription is requested right after the query is sent, without waiting for its
        // result; subList needs 0 ≤ first ≤ last ≤ list.size.
        list.subList(first, last).let {
            addSubscriptQuote(tag = tag, it)
        }
    }

    /**
     * Every code is followed by a comma, so codes "ab" and "cd" give "AB,CD,".
     */
    fun getgoodsCodes(first: Int, last: Int, list: List<GoodsInfo>): String {
        var goodsCodes = ""
        for (goodsInfo in list.subList(first, last)) {
            goodsCodes += goodsInfo.goodscode.toUpperCase()
            goodsCodes += ","
        }
        return goodsCodes
    }

    /**
     * 添加行情订阅
     */
    fun addSubscriptQuote(tag: String, goodsInfoList: List<GoodsInfo>) {
        GlobalScope.launch {
            // Codes are collected into a set, so duplicates are sent once; the result callback
            // ignores both values.
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag, goodsInfoList.map { it.goodscode.toUpperCase() ?: "" }.toSet()
            ) { _, _ -> }
        }
    }
}
