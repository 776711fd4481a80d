/*
 * Loads a column layout and the linked trade records for one table and exposes both as LiveData
 * for the view to observe; it can also unbind one link. queryRelationRecordTitle fetches the table
 * definition, sorts its columns and posts them, then chains into queryPaTradeLinkDetail, so
 * records are requested only after the titles succeed. Each record is reshaped into eleven display
 * cells in a fixed order. linkUnbindReq drives loadingDialogStatus from in-flight to success or
 * failure. A failed query posts nothing, so observers keep their previous values.
 */
package cn.taldevan.rma.view.base.spot.associated.relationalrecord

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.PaTradeLinkDetailData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class RelationalRecordViewModel: BaseViewModel() {

    /**
     * Carries the progress state of the unbind request: in-flight, then success or failure.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val relationRecordTitleList = MutableLiveData<List<ColumnsData>>()
    val relationRecordDataList = MutableLiveData<List<PaTradeLinkDetailData>>()

    /**
     * The trade filters are not used here; they are forwarded to the record query once the column
     * definition arrives.
     */
    fun queryRelationRecordTitle(tableKey: String, tradeid: String = "", contractno: String = "", taname: String = ""){
        val map = mutableMapOf<String, String>()
        map["tableKey"] = tableKey
        map["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(map) { isSuccess, list, msg ->
            if (isSuccess){
                // Only the first returned table definition is used; with no definitions, list is
                // null and a null title list is posted.
                val list = list?.get(0)?.columns?.toArrayList()
                // Order columns by orderindex; an entry without orderindex counts as 0
                list?.sortWith(Comparator { first, second ->
                    val firstIndex = first.orderindex?.toIntOrNull() ?: 0
                    // A missing orderindex (null, or "" when the server leaves it out) on either
                    // entry counts as 0, so an entry with index 3 compared against one without gets
                    // 3 and sorts after it.
                    firstIndex - (second.orderindex?.toIntOrNull() ?: 0)
                })
                relationRecordTitleList.postValue(list)
                // Records load only after a successful title load, so a failed definition query
                // leaves both lists unchanged.
                queryPaTradeLinkDetail(tradeid,contractno, taname = taname)
            }
        }
    }

    fun queryPaTradeLinkDetail(tradeid: String = "", contractno: String = "", taname: String = ""){
        val map = mutableMapOf<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Empty filters are left out of the request rather than sent as empty values.
        if (tradeid.isNotEmpty()){
            map["tradeid"] = tradeid
        }
        if (contractno.isNotEmpty()){
            map["contractno"] = contractno
        }
        if (taname.isNotEmpty()){
            map["taname"] = taname
        }
        MyApplication.instance?.spotManager?.queryPaTradeLinkDetail(map){isSuccess, list, msg ->
            if (isSuccess){
                // A null result becomes an empty list, so observers get an empty table instead of
                // null.
                val resetRelationRecordDataList = resetorderAssociationDataList(list?: arrayListOf())
                relationRecordDataList.postValue(resetRelationRecordDataList)
            }
        }
    }

    /**
     * Builds a copy of each record whose cells hold display text; the original records are not
     * modified.
     */
    private fun resetorderAssociationDataList(respData: List<PaTradeLinkDetailData>): List<PaTradeLinkDetailData>{
        val back = arrayListOf<PaTradeLinkDetailData>()
        for (dataItem in respData) {
            val cells = arrayListOf<String>()
            // Each cell falls back to "--" when its field is null or isBlankString yields null.
            cells.add(dataItem.relatedqty?.isBlankString() ?: "--")
            cells.add(dataItem.contractno?.isBlankString() ?: "--")
            cells.add(dataItem.tradeid?.isBlankString() ?: "--")
            cells.add(dataItem.tradetime?.isBlankString() ?: "--")
            cells.add(dataItem.username?.isBlankString() ?: "--")
            cells.add(dataItem.taname?.isBlankString() ?: "--")
            cells.add(dataItem.goodsname?.isBlankString() ?: ("--\n${dataItem.goodscode}"))
            // Only "0" shows as buy; any other value, null included, shows as sell.
            cells.add("${if (dataItem.buyorsell == "0" ) "买入" else "卖出"}")
            cells.add(dataItem.tradelot?.isBlankString()?: "--")
            cells.add(dataItem.tradeprice?.isBlankString() ?: "--")
            cells.add(dataItem.createtime?.isBlankString() ?: "--")
            back.add(dataItem.copy(cells = cells))
        }
        return back
    }

    /**
     *  解除关联请求
     */
    fun linkUnbindReq(linkDetailId: Long = 0L,isSuccess: (success: Boolean) -> Unit){
        // This uses value rather than postValue, so the call must come from the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // The callback posts with postValue because it may run off the main thread.
            MyApplication.instance?.spotManager?.linkUnbindReq(linkDetailId){ success, error->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller is notified only on success; a failure reaches the view only
                    // through loadingDialogStatus.
                    isSuccess(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
