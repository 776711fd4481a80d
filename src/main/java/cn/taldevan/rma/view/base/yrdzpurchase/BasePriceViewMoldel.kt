/*
 * Selects goods from the local database that have trade mode 16 and status 3 and whose first
 * delivery relation with the same goods id has delivery type "2" or "4". It publishes that list
 * through LiveData, then requests daily quotes and a quote subscription for the first batch.
 * initData builds the list and passes a range of at most ten items to queryQuoteDay, which joins
 * their codes with getgoodsCodes and hands the same slice to addSubscriptQuote. The quote result
 * reaches the caller only through the callback.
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

class BasePriceViewMoldel: BaseViewModel() {
    val transferDataList = MutableLiveData<List<GoodsInfo>>()

    fun initData(tag:String,callback:((status: Boolean, error: Error?) -> Unit)) {
        val transferDatas = ArrayList<GoodsInfo>()
        val goodsInfos = DataBase.instance.goodsInfoDao().all
        val rmaRelationDataArrayList = GlobalDataCollection.instance?.deliveryRelationDataArrayList
        for (goodsInfo in goodsInfos) {
            // trade mode 16 with goods status 3
            if (goodsInfo.trademode == 16&&goodsInfo?.goodsstatus==3){
                for (relationData in rmaRelationDataArrayList.orEmpty()) {
                    if (relationData?.goodsid==goodsInfo.goodsid.toString()){
                        if (!relationData?.goodsid.isNullOrEmpty()&&(relationData?.deliverytype=="2"||relationData?.deliverytype=="4")){
                            transferDatas.add(goodsInfo)
                        }
                        // The loop stops at the first relation whose goods id matches, whether or
                        // not it qualified, so later relations for the same goods are never
                        // checked.
                        break
                    }
                }

            }
        }
        transferDataList.postValue(transferDatas)
        // Only the first ten goods are queried; for example, 25 matches query indices 0 until 10,
        // and 4 matches query 0 until 4.
        if (transferDatas.size>10){
            queryQuoteDay(tag,0,10,transferDatas,callback)
        }else{
            queryQuoteDay(tag,0,transferDatas.size,transferDatas,callback)
        }

    }

    fun queryQuoteDay(tag:String,start :Int,end:Int,list:List<GoodsInfo> = ArrayList(),callback:((status: Boolean, error: Error?) -> Unit)){
        var goodsCodes = getgoodsCodes(start,end,list)
        val parma = LinkedHashMap<String, String>()
        parma.apply {
            put("goodsCodes", goodsCodes)
        }
        MyApplication.instance?.futureManager?.queryQuoteDay(parma) { status, list, error ->
            if (status) {
                callback.invoke(true, null)
            } else {
                callback.invoke(false, error)

            }
        }
        // This runs right after the quote request is started, without waiting for its reply.
        val subList = list.subList(start,end)
        if (subList!=null){

            addSubscriptQuote(tag,subList)
        }
    }

    fun getgoodsCodes(start :Int,end: Int, list: List<GoodsInfo>):String {
        var goodsCodes =""
        val goodsInfos = list.subList(start,end)
        for (goodsInfo in goodsInfos) {
            // Each code gets a trailing comma, so codes "ab" and "cd" give "AB,CD,", and an empty
            // range gives an empty string.
            goodsCodes+="${goodsInfo.goodscode.toUpperCase()},"
        }
        return goodsCodes
    }

    fun addSubscriptQuote(tag:String,goodsInfoList: List<GoodsInfo>) {
        GlobalScope.launch {
            // Codes go into a set, so a duplicate code is sent once, and the subscription result
            // is ignored.
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, goodsInfoList.map { it.goodscode.toUpperCase()?:"" }.toSet()) { status, error ->
            }
        }
    }
}
