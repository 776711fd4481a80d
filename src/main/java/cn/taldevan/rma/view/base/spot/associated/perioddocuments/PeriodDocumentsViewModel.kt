/*
 * Loads the column headers and rows for the period-to-order linkage table and publishes them
 * through two LiveData fields. The title query for a table key runs first, and only when it
 * succeeds does it start the linkage query for the logged-in user, so callers normally need only
 * queryPeriodAssociationTitle. Each returned record is copied with seven display strings in its
 * cells. A failed call posts nothing, so observers keep the previous value.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.CommonTableData
import cn.taldevan.rma.global.data.PaTradeLinkData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

class PeriodDocumentsViewModel : BaseViewModel() {
    /**
     * Both fields are set with postValue from network callbacks, so observers receive the values
     * on the main thread.
     */
    val periodAssociationTitleList = MutableLiveData<List<ColumnsData>>()
    val periodAssociationDataList = MutableLiveData<List<PaTradeLinkData>>()
    /** 查询期转单联动结果列表标题 */
    fun queryPeriodAssociationTitle(tableKey:String) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.apply {
            commonManager?.queryTableDefine(params) { success: Boolean, commonTableData: List<CommonTableData>?, error: Error? ->
                if (success) {
                    // Only the first table definition's columns are used.
                    val array = commonTableData?.get(0)?.columns?.toArrayList()
                    // 无序号时视为 0
                    array?.sortWith { p1, p2 -> (p1.orderindex?.toInt() ?: 0) - (p2.orderindex?.toInt() ?: 0) }
                    // If the response carries no table data, array is null and null is posted.
                    periodAssociationTitleList.postValue(array)
                    // Rows are requested only after the headers load successfully.
                    queryPaTradeLink()
                }
            }
        }
    }

    /** 查询期转单联动 */
    fun queryPaTradeLink(){
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.apply {
            spotManager?.queryPaTradeLink(params) { success: Boolean, paTradeLinkData: List<PaTradeLinkData>?, error: Error? ->
                if (success) {
                    // A null result becomes an empty list, so observers get an empty table rather
                    // than no update.
                    periodAssociationDataList.postValue(resetorderAssociationDataList(paTradeLinkData ?: arrayListOf()))
                }
            }
        }
    }

    /**
     * 处理数据
     */
    private fun resetorderAssociationDataList(respData:List<PaTradeLinkData>): List<PaTradeLinkData>{
        val array = arrayListOf<PaTradeLinkData>()
        respData.forEach {  i->
            val arr = arrayListOf<String>()
            arr.add(i.tradetime?.isBlankString()?:"--")//成交时间
            // Both parts go in one cell on two lines, with the price rounded to 2 places by
            // NumberUtils.
            arr.add("${i.ordertypename?.isBlankString()?:"--"}\n${NumberUtils.roundNum(NumberUtils.doubleDistortion(i.tradeprice), 2)}")//开平/成交价格
            arr.add("${i.tradelot}\n${i.relatedlot}")//成交手数/关联手数
            arr.add(i.tradeid?.isBlankString()?:"--")//成交编号
            arr.add(i.username?.isBlankString()?:"--")//客户名称
            arr.add(i.taname?.isBlankString()?:"--")//TA简称
            arr.add(i.accountid?.isBlankString()?:"--")//账号
            // The data-class copy keeps every other field of the response record and replaces only
            // cells.
            array.add(i.copy(cells = arr))
        }

        return array
    }
}
