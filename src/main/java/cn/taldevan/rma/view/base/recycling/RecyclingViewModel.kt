/*
 * Reads all goods from the local database, keeps those with trade mode 97 and status 3 in
 * demoList, then requests day quotes for at most the first ten and subscribes to their pushed
 * quotes. initData has to run first and on the main thread, because setting LiveData.value
 * requires it and queryQuoteDay reads demoList.value to choose the goods to subscribe. Related
 * goods found in the database are added both to the query string and to the subscription set.
 */
package cn.taldevan.rma.view.base.recycling

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecyclingViewModel : BaseViewModel() {
    /**  从数据库读取的现货模式、开放状态的商品信息列表**/
    val demoList = MutableLiveData<List<GoodsInfo>>()

    /**
     * 平台商品详情界面图片列表
     */
    val platGoodsDetailsImageList = MutableLiveData<List<String>>()

    fun initData(
        tag: String,
        callBack: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        val goodsInfoList = ArrayList<GoodsInfo>()
        val goodsInfoAllList: List<GoodsInfo> = DataBase.instance.goodsInfoDao().getAll()
        //现货模式、开放状态
        for (goodsInfo in goodsInfoAllList) {
            // Only goods matching both values are kept; if none match, the range becomes 0 to 0
            // and the query gets an empty code string.
            if (goodsInfo.trademode == 97 && goodsInfo.goodsstatus == 3) {
                goodsInfoList.add(goodsInfo)
            }
        }
        // Set at once (initData runs on the main thread), so queryQuoteDay below finds the list
        // in demoList.value and subscribes its quotes.
        demoList.value = goodsInfoList

        // The end index is exclusive, as in subList: 25 matching goods give 0 to 10, and 4 give 0
        // to 4.
        if (goodsInfoList.size > 10) {
            //查询合约的当天行情数据，只取10个合约
            queryQuoteDay(tag, 0, 10, goodsInfoList, callBack)
        } else {
            queryQuoteDay(tag, 0, goodsInfoList.size, goodsInfoList, callBack)
        }
    }

    /**
     * 查询所需商品的当天行情数据
     * @param begin 待查询的开始索引
     * @param end 待查询的结束索引
     * @param goodsInfoList 商品信息集合
     * @param callBack 返回查询结果
     */
    fun queryQuoteDay(
        tag: String, begin: Int, end: Int,
        goodsInfoList: List<GoodsInfo> = ArrayList<GoodsInfo>(),
        callBack: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        //查询所需商品的当天行情数据
        val goodsCodes = getgoodsCodes(begin, end, goodsInfoList)
        val querys = LinkedHashMap<String, String>()
        querys.put("goodsCodes", goodsCodes)
        val futureManager = MyApplication.instance?.futureManager
        // If futureManager is null, callBack is never invoked; the message argument is not passed
        // on.
        futureManager?.queryQuoteDay(querys) { code, msg, error ->
            if (code) {
                callBack(true, null)
            } else {
                callBack(false, error)
            }
        }

        if (demoList.value == null) {
            return
        } else {
            //监听该商品的行情推送
            val goodsInfoList = demoList.value?.subList(begin, end)
            if (goodsInfoList != null) {
                addSubscriptQuote(tag, goodsInfoList)
            }
        }

    }

    /**
     * 根据goodsInfo.relatedgoodsid 获取goodscode集合
     * 以‘,’隔开
     * @param begin 待查询的开始索引
     * @param end 待查询的结束索引
     */
    fun getgoodsCodes(
        begin: Int,
        end: Int,
        goodsInfoList: List<GoodsInfo>
    ): String {
        // Every code is followed by a comma, so goods "ab" with related goods "CD" give "AB,CD,";
        // the related code is appended as stored, without upper-casing.
        var goodscodes: String = ""
        val subList = goodsInfoList.subList(begin, end)
        subList?.forEach {
            // A relatedgoodsid of 0 means no related goods; a nonzero id not found in the database
            // adds only the goods' own code.
            if (it.relatedgoodsid != 0) {
                if (DataBase.instance?.goodsInfoDao()!!
                        .getGoodsInfo(it.relatedgoodsid) == null
                ) {
                    goodscodes += it.goodscode.toUpperCase() + ","
                } else {
                    goodscodes += it.goodscode.toUpperCase() + "," + DataBase.instance?.goodsInfoDao()!!
                        .getGoodsInfo(it.relatedgoodsid)
                        .goodscode + ","
                }
            } else {
                goodscodes += it.goodscode.toUpperCase() + ","
            }

        }
        return goodscodes
    }


    //循环添加商品及其关联商品，开始订阅行情
    fun addSubscriptQuote(tag: String, goodsInfoList: List<GoodsInfo>) {
        //待订阅的全部商品
        var list: ArrayList<GoodsInfo> = ArrayList()
        goodsInfoList?.forEach { goodsInfo ->
            list.add(goodsInfo)
            // Each related goods entry follows its goods; codes repeated across goods collapse in
            // the toSet below.
            if(goodsInfo.relatedgoodsid!=0&&DataBase.instance?.goodsInfoDao()!!
                    .getGoodsInfo(goodsInfo.relatedgoodsid)!=null){
                list.add(
                    DataBase.instance?.goodsInfoDao()!!
                        .getGoodsInfo(goodsInfo.relatedgoodsid)
                )
            }
        }
        // GlobalScope keeps the subscription call running independent of this ViewModel's
        // lifecycle, and its result is ignored.
        GlobalScope.launch{
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag,
                list.map {
                    it.goodscode.toUpperCase() ?: ""
                }
                    .toSet()) { code, message -> }
        }

    }

}
