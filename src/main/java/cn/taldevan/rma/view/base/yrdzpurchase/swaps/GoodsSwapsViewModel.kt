/*
 * Loads goods from the local database, keeps those with trademode 46 and goodsstatus 3, and
 * publishes them through swapsDataList. It then requests day quotes and a quote subscription for
 * the first batch of at most ten. queryQuoteDay builds the code string with getgoodsCodes and
 * reports the request's outcome through the callback. It then subscribes the same slice with
 * addSubscriptQuote. Both helpers link GoodsInfo to the global quote goods list by comparing
 * goodsid as a string.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoodsSwapsViewModel : BaseViewModel() {

  val swapsDataList = MutableLiveData<List<GoodsInfo>>()

  fun initData(tag: String, callback: (Boolean, Error?) -> Unit) {

    val list = arrayListOf<GoodsInfo>()
    val allGoodsInfos = DataBase.instance.goodsInfoDao().all
    val allQuoteGoodsList: ArrayList<QuoteGoodsListData>? =
      GlobalDataCollection.instance?.quoteGoodsListDataArrayList
    allGoodsInfos.forEach {
      if (it.trademode == 46 && it.goodsstatus == 3) {
        list.add(it)
      }
    }
    swapsDataList.postValue(list)

    // Only the first batch is queried: 25 matches give indices 0 to 10, and 4 matches give 0 to 4.
    if (list.size > 10) {
      queryQuoteDay(tag, 0, 10, list) { isSuccess, error ->
        callback(isSuccess, error)
      }
    } else {
      queryQuoteDay(tag, 0, list.size, list) { isSuccess, error ->
        callback(isSuccess, error)
      }
    }
  }

  fun queryQuoteDay(
    tag: String,
    startIndex: Int,
    endIndex: Int,
    list: List<GoodsInfo> = arrayListOf(),
    callback: (Boolean, Error?) -> Unit
  ) {
    // Goods with no matching quote entry, or with a null refgoodscode, add nothing to the code
    // string.
    val goodsCodes: String = getgoodsCodes(startIndex, endIndex, list)
    val params = mutableMapOf<String, String>()
    params["goodsCodes"] = goodsCodes
    // If the application or its futureManager is null, the callback is never invoked.
    MyApplication.instance?.futureManager?.queryQuoteDay(params) { success: Boolean, _: List<QuoteDayData>?, error: Error? ->
      if (success) {
        callback(true, null)
      } else {
        callback(false, error)
      }
    }

    //添加行情订阅
    list.subList(startIndex, endIndex).let {
      // The subscription starts whatever the quote request returns, and it covers the same
      // half-open slice.
      addSubscriptQuote(tag, it)
    }
  }

  fun getgoodsCodes(
    startIndex: Int,
    endIndex: Int,
    list: List<GoodsInfo>
  ): String {
    var goodsCodes = ""
    val goodsInfoSubList = list.subList(startIndex, endIndex)
    val allQuoteGoodsList: ArrayList<QuoteGoodsListData>? =
      GlobalDataCollection.instance?.quoteGoodsListDataArrayList
    goodsInfoSubList.forEach {
      val quoteGoodsListData = allQuoteGoodsList?.find { code ->
        "${it.goodsid}" == code.goodsid
      }
      quoteGoodsListData?.refgoodscode?.let { refCode ->
        goodsCodes = "$goodsCodes$refCode,"
      }
    }
    // Every code is followed by a comma, for example "A,B,". The result is empty when nothing
    // matched.
    return goodsCodes
  }

  fun addSubscriptQuote(tag: String, goodsInfoList: List<GoodsInfo>) {
    val allQuoteGoodsList: ArrayList<QuoteGoodsListData>? =
      GlobalDataCollection.instance?.quoteGoodsListDataArrayList
    val quoteGoodsListDataList = arrayListOf<QuoteGoodsListData>()
    goodsInfoList.forEach { info ->
      allQuoteGoodsList?.forEach {
        // Every entry with a matching goodsid is added, and toSet below drops repeated codes.
        if ("${info.goodsid}" == it.goodsid) {
          quoteGoodsListDataList.add(it)
        }
      }
    }
    GlobalScope.launch {
      // A null refgoodscode becomes an empty string, and the subscription result is ignored.
      MyApplication.instance?.quoteManager?.addSubscriptQuote(
        tag,
        quoteGoodsListDataList.map { quoteGoodsListData -> quoteGoodsListData.refgoodscode ?: "" }
          .toSet()
      ) { _: Boolean, _: Error? ->
      }
    }

  }

}
