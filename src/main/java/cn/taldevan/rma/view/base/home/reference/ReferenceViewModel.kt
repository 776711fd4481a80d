/*
 * Loads stored goods, keeps those with trade mode 99 and status 3, publishes them via
 * transferDataList, and requests day quotes plus quote subscriptions for the first page of at most
 * ten. One pair of slice bounds feeds both the code string and the subscription set, so both calls
 * cover the same goods.
 */
package cn.taldevan.rma.view.base.home.reference

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReferenceViewModel : BaseViewModel() {

    val transferDataList = MutableLiveData<List<GoodsInfo>>()

    fun initData(tag: String, callback: (Boolean, Error?) -> Unit) {
        val etfList = ArrayList<GoodsInfo>()
        DataBase.getInstance().goodsInfoDao().all.forEach {
            if (it.trademode == 99 && it.goodsstatus == 3) {
                etfList.add(it)
            }
        }
        transferDataList.postValue(etfList)
        val quotePageSize = 10
        // Caps the first page: 15 matches query indices 0 to 10, 4 matches query 0 to 4, and zero
        // matches yield an empty code string.
        if (etfList.size > quotePageSize) {
            queryQuoteDay(tag, 0, quotePageSize, etfList, callback)
        } else {
            queryQuoteDay(tag, 0, etfList.size, etfList, callback)
        }
    }

    fun queryQuoteDay(
        tag: String,
        fromIndex: Int,
        toIndex: Int,
        goodsList: List<GoodsInfo> = ArrayList(),
        callback: (Boolean, Error?) -> Unit
    ) {
        val goodsCodes = getgoodsCodes(fromIndex, toIndex, goodsList)

        val map = mutableMapOf(
            "goodsCodes" to goodsCodes
        )
        // If the application or its future manager is null, the callback is never invoked.
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(map) { suc, qdd, e2 ->
            if (suc) {
                callback(true, null)
            } else {
                callback(false, e2)
            }
        }

        // Subscription starts right after the request is sent, without waiting for its result.
        val quoteList = goodsList.subList(fromIndex, toIndex)
        addSubscriptQuote(tag, quoteList)

    }

    /**
     * subList needs 0 <= fromIndex <= toIndex <= size; codes "ab" and "cd" become "AB,CD," with a
     * trailing comma.
     */
    fun getgoodsCodes(fromIndex: Int, toIndex: Int, goodsList: List<GoodsInfo>): String {
        var codes = ""
        val list: List<GoodsInfo> = goodsList.subList(fromIndex, toIndex)
        for (goodsInfo in list) {
            codes += goodsInfo.goodscode.uppercase(Locale.getDefault()) + ","
        }
        return codes
    }

    fun addSubscriptQuote(tag: String, goodsInfoList: List<GoodsInfo>) {
        GlobalScope.launch {
            // 添加到批量报价
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(
                tag, goodsInfoList.map
                {
                    it.goodscode.uppercase(Locale.getDefault())
                }.toSet()
            ) { suc, error ->
            }
        }
    }
}
