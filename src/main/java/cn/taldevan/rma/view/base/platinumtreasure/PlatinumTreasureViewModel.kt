/*
 * Builds the list of platinum goods that the logged-in user may see and publishes it through
 * demoList. It then requests daily quotes and subscribes to live quotes for a slice of that list.
 * initData filters the goods table against the extension data held in GlobalDataCollection, then
 * passes a range to queryQuoteDay. queryQuoteDay builds a code string with getgoodsCodes and calls
 * addSubscriptQuote; both functions add each good's related good when the database has it.
 */
package cn.taldevan.rma.view.base.platinumtreasure

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlatinumTreasureViewModel : BaseViewModel() {
    val demoList: MutableLiveData<List<GoodsInfo>> = MutableLiveData()
    val titleList: MutableLiveData<List<ColumnsData>> = MutableLiveData()
    val platGoodsDetailsImageList: MutableLiveData<List<String>> = MutableLiveData()

    /**
     * 铂金商品的交易模式为69，只取状态为3的商品
     */
    fun initData(tag:String,callback: (Boolean, Error?) -> Unit){
        val customerGoodsBeanList =ArrayList<GoodsInfo>()
        val goodsInfo = DataBase.instance.goodsInfoDao().all;
        val goodsExInfoDataArrayList = GlobalDataCollection.instance?.goodsExInfoDataArrayList
        for (bean in goodsInfo) {
            if (bean.trademode == 69&&bean.goodsstatus==3) {
                // Extension records are matched by comparing their goodsid string with the numeric
                // id turned into text, and only the first match is used.
                var  filter = goodsExInfoDataArrayList?.filter { it?.goodsid==bean.goodsid.toString() }
                var goodsExInfoData = filter?.getOrNull(0)
                //判断是否在商品扩展信息中查询到此商品ID
                //商品扩展属性如果为空，认为所有客户均可见
                if(goodsExInfoData?.goodsid.isNullOrEmpty()==true){
                    customerGoodsBeanList.add(bean)
                }else{
                    // Type 1 is checked against the personal flag and type 2 against the
                    // enterprise flag; any other type hides goods that have an extension record.
                    if(GlobalDataCollection.instance?.loginQueryData?.userInfo?.userinfotype==1){
                        //标记1表示有效
                        if (goodsExInfoData?.visibilityforpersonal=="1"){
                            customerGoodsBeanList.add(bean)
                        }
                    }else if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.userinfotype==2){
                        //标记1表示有效
                        if (goodsExInfoData?.visibilityforenterprise=="1"){
                            customerGoodsBeanList.add(bean)
                        }
                    }
                }
            }
        }
        demoList.postValue(customerGoodsBeanList)
        // The first request covers at most 10 goods: 25 visible goods give the range 0 to 10, 4
        // give 0 to 4, and none give 0 to 0.
        if(customerGoodsBeanList.size>10){
            queryQuoteDay(tag,0,10,customerGoodsBeanList,callback)
        }else{
            queryQuoteDay(tag,0,customerGoodsBeanList.size,customerGoodsBeanList,callback)
        }
    }
    /**
     * 查询商品的日行情，并订阅对应商品的行情
     */
    fun queryQuoteDay(tag:String,start:Int,end:Int,list:List<GoodsInfo> = ArrayList(),callback: (Boolean, Error?) -> Unit){

        // end is exclusive, as with subList.
        val goodsCodes = getgoodsCodes(start,end, list)
        val HashMap = LinkedHashMap<String, String>()
        HashMap["goodsCodes"] = goodsCodes
        // Only success or the error is passed to the caller; the returned quoteDayList is not kept
        // here.
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(HashMap){
            isSuccess,quoteDayList,error->
            if(isSuccess){
                callback.invoke(true,null)
            }else{
                callback.invoke(false,error)
            }
        }

        //订阅行情
        list.subList(start, end).let { sub ->
            addSubscriptQuote(tag,sub)
        }
    }
    fun addSubscriptQuote(tag:String,goodsInfoList: List<GoodsInfo>){
        val arrayList = ArrayList<GoodsInfo>()
        goodsInfoList.forEach {
            arrayList.add(it)
            // A relatedgoodsid of 0 means there is no related good; otherwise the related row is
            // added right after its main good.
            if (it.relatedgoodsid != 0) {
                val goodsInfo = DataBase.instance.goodsInfoDao().getGoodsInfo(it.relatedgoodsid)
                if (goodsInfo != null) {
                    arrayList.add(goodsInfo)
                }
            }
        }
        GlobalScope.launch {
            // Codes are upper-cased and collected into a set, so duplicates are sent once; the
            // result callback is ignored.
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag,arrayList.map { it.goodscode.toUpperCase()}.toSet()){ _, _ ->
            }
        }
    }
    fun getgoodsCodes(start:Int,end:Int,list: List<GoodsInfo>): String {
        // Every code is followed by a comma: a good with related code B gives "A,B,".
        var goodsCodes = ""
        val asList = list.subList(start, end)
        //有关联商品时一并加入关联商品代码
        for (bean in asList) {
            if (bean.relatedgoodsid == 0) {
                goodsCodes += bean.goodscode.toUpperCase() + ","
            } else {
                // If the related good is missing from the database, only the good's own code is
                // added.
                if (DataBase.instance.goodsInfoDao().getGoodsInfo(bean.relatedgoodsid) == null) {
                    goodsCodes += bean.goodscode.toUpperCase() + ","
                }else{
                    goodsCodes += bean.goodscode.toUpperCase()+ ","+ DataBase.instance.goodsInfoDao().getGoodsInfo(bean.relatedgoodsid)?.goodscode+ ","
                }
            }
        }
        return goodsCodes
    }
    fun initPlatinumDetails(){

    }
}
