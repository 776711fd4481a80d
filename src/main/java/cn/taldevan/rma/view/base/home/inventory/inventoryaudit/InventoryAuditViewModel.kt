/*
 * Loads the column layout and the area stock apply records for the inventory audit screens,
 * reshapes each record into display cells, and sends audit actions to the warehouse manager.
 * queryTitle fetches the table definition, posts its columns sorted by orderindex, and only then
 * calls queryAreaStockApply, so records are requested only after the titles load. Each record list
 * goes to one of four LiveData fields, chosen by the direction type and the apply status. Both
 * audit calls share loadingDialogStatus: they set it to in-flight at once, then post success or
 * failure from the manager callback.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.CommonTableData
import cn.taldevan.rma.global.inouttype
import cn.taldevan.rma.global.inventoryapplystatus
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class InventoryAuditViewModel : BaseViewModel() {
    /**
     * Shared by both audit methods; they set it directly before launching, so they must be called
     * on the main thread.
     */
    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData()
    val inventoryToAuditTitle: MutableLiveData<List<ColumnsData>> = MutableLiveData()

    //    入库待审核
    val inInventoryToAuditDataList: MutableLiveData<List<AreaStockApplyData>> = MutableLiveData()

    //    入库已审核
    val inInventoryAuditedDataList: MutableLiveData<List<AreaStockApplyData>> = MutableLiveData()

    //    出库待审核
    val outInventoryToAuditDataList: MutableLiveData<List<AreaStockApplyData>> = MutableLiveData()

    //    出库已审核
    val outInventoryAuditedDataList: MutableLiveData<List<AreaStockApplyData>> = MutableLiveData()

    /**
     * On failure nothing is posted and no records are queried, so the record lists keep their
     * previous values.
     */
    fun queryTitle(type: String, applystatus: String) {
        val map = mutableMapOf<String, String>(
            "tableKey" to "table_mobile_stock_aduit",
            "tableType" to "3"
        )
        MyApplication.instance?.commonManager?.queryTableDefine(
            map
        ) { success: Boolean, respData: List<CommonTableData>?, error: Error? ->
            if (success) {
                // An empty response, or a first table with null columns, makes this null, and null
                // is posted as the title list.
                val sortedBy = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    // Ascending by orderindex using subtraction, e.g. 3 vs 5 gives -2, so 3 comes
                    // first. A null orderindex on either side counts as 0.
                    this.sortWith(Comparator { o1, o2 ->
                        (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt() ?: 0)
                    })
                }
                inventoryToAuditTitle.postValue(sortedBy)
                // The same type and applystatus are passed on unchanged, so the record query
                // always matches the request that loaded the titles.
                queryAreaStockApply(type, applystatus)
            }
        }

    }

    /**
     * May also be called alone to refresh a list without reloading the titles.
     */
    fun queryAreaStockApply(type: String, applystatus: String) {
        val map = mutableMapOf<String, String>(
            "userid" to "${GlobalDataCollection.instance?.loginRsp?.userID}"
        )
        var inouttype = ""
        // Only "1" selects in-out types 1 and 3; any other value, including an empty string,
        // selects 2 and 4.
        if (type == "1") {
            inouttype = "1,3"
        } else {
            inouttype = "2,4"
        }
        map["inouttype"] = inouttype
        map["applystatus"] = applystatus
        MyApplication.instance?.warehouseManager?.queryAreaStockApply(
            map
        ) { success: Boolean, respData: List<AreaStockApplyData>?, error: Error? ->
            if (success) {
                // Routing example: type "1" with status "1" fills the inbound to-audit list, and
                // type "2" with status "3" fills the outbound audited list. Any status other than
                // "1" counts as audited.
                if (type == "1") {
                    if (applystatus == "1") {
                        inInventoryToAuditDataList.postValue(
                            getInventoryAuditRightData(
                                respData ?: emptyList()
                            )
                        )
                    } else {
                        inInventoryAuditedDataList.postValue(
                            getInventoryAuditRightData(
                                respData ?: emptyList()
                            )
                        )
                    }
                } else {
                    if (applystatus == "1") {
                        outInventoryToAuditDataList.postValue(
                            getInventoryAuditRightData(
                                respData ?: emptyList()
                            )
                        )
                    } else {
                        outInventoryAuditedDataList.postValue(
                            getInventoryAuditRightData(
                                respData ?: emptyList()
                            )
                        )
                    }
                }

            }

        }
    }

    /**
     * Returns copies of the records with cells replaced by seven display strings in a fixed order;
     * the input items are left as they are. An empty input gives an empty list.
     */
    private fun getInventoryAuditRightData(respData: List<AreaStockApplyData>): List<AreaStockApplyData> {
        val outInventoryNewData = mutableListOf<AreaStockApplyData>()
        for (item in respData) {
            val tmpData = mutableListOf<String>()
            tmpData.add(item.wrstandardname ?: "--")
            //                    业务类型
            tmpData.add(
                "${item.inouttype?.inouttype()}\n" +
                        "${NumberUtils.roundNum(item.qty, 2)}${item.enumdicname}"
            )
            //                    审核状态
            tmpData.add(item.applystatus?.inventoryapplystatus() ?: "--")
            //                   型号/品牌
            tmpData.add("${item.modelname}\n${item.brandname}")
            //                    仓库
            tmpData.add(item.warehousecode ?: "--")
            //                    合同号
            tmpData.add(item.contractno ?: "--")
            //                   申请人/审核人
            tmpData.add("${item.applyname}\n${item.auditname}")
            // cells are rebuilt on each call, so reshaping the same record twice gives the same
            // cells.
            outInventoryNewData.add(item.copy(cells = tmpData))
        }
        return outInventoryNewData
    }

    fun auditAreaInOutStockApply(
        InOutApplyID: Long,
        AuditRemark: String = "",
        AuditTradeDate: String = "",
        ApplyStatus: Int,
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The launch is not cancelled when the view model is cleared, so the callback can run
        // after the screen is gone.
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.auditAreaInOutStockApplyReq(
                InOutApplyID, AuditRemark, AuditTradeDate, ApplyStatus
            ) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is only ever called with true; on failure the caller learns of it
                    // only through loadingDialogStatus.
                    isSuccess(true)
                } else {
                    // Falls back to a fixed message when the error or its message is null.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * Follows the same in-flight, success and failure pattern as auditAreaInOutStockApply, but
     * sends only the apply ID and a remark.
     */
    fun getAreaInOutApplyAuditPass(InOutApplyID: Long, Remark: String = "", isSuccess: (Boolean) -> Unit) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.getAreaInOutApplyAuditPassReq(
                InOutApplyID, Remark
            ) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
