/*
 * Holds the market page's index list in LiveData and fills it with six fixed IndexData entries
 * when setDataList is called.
 */
package cn.taldevan.rma.view.base.home.yrdz.market

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.view.base.BaseViewModel

/**
*
* 功能描述: 行情页视图模型
*/
class YrdzMarketViewModel:BaseViewModel() {
    val dataList = MutableLiveData<List<IndexData>>()

    fun setDataList() {
        // postValue can be called from any thread, but observers receive the list later on the
        // main thread.
        dataList.postValue(arrayListOf(
            IndexData("ABS",18234.0,18673.0), //当前行情数据
            IndexData("PA6",17134.0,16993.0),
            IndexData("PA67",18312.0,18893.0),
            IndexData("PC",19782.0,17293.0),
            IndexData("PE",16128.0,16993.0),
            IndexData("PVC",15123.0,15193.0)))
    }
}
