/*
 * Fetches the current user's delivery applications, splits them by status into a to-audit list and
 * an approved list, lets a row in either list be toggled as the only selected one, and submits
 * contract operation requests while reporting progress. queryBusinessJS fills the two LiveData
 * lists from a manager callback. resetDataList then rebuilds one of them from copies, so selection
 * only works once a query has posted data. contractOperaOrder drives loadingDialogStatus from
 * in-flight to success or failure.
 */
package cn.taldevan.rma.view.base.home.spotaudit.delivery

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.utils.TaskUiModel

class DeliveryAuditViewModel : BaseViewModel() {

    /**
     * Set to in-flight directly by contractOperaOrder, so that call must run on the main thread.
     * Later states are posted from the manager callback.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Holds applications with status "1" or "3". Each row's indexSelect is 1 when it is selected
     * and 0 otherwise.
     */
    val somePriceToAuditList = MutableLiveData<List<BusinessData>>()
    val somePriceApprovedList = MutableLiveData<List<BusinessData>>()

    /**
     * 点击某一项时切换其选中状态，其余项取消选中，重置数据源
     */
    fun resetDataList(index: Int, type: String) {
        // Every item is copied, not changed in place, so observers get a new list whose rows
        // differ. Example: indexSelect values [0,0,0] with index 1 give [0,1,0]; index 1 again
        // gives [0,0,0]; index 2 then gives [0,0,1]. A null list value posts an empty list. A type
        // other than "1" or "2" posts nothing.
        val dataList = ArrayList<BusinessData>()
        when (type) {
            "1" -> {
                somePriceToAuditList.value?.forEach { data ->
                    if (index == somePriceToAuditList.value?.indexOf(data)) {
                        if (data.indexSelect == 0) {
                            dataList.add(data.copy(indexSelect = 1))
                        } else
                            dataList.add(data.copy(indexSelect = 0))
                    } else
                        dataList.add(data.copy(indexSelect = 0))
                }
                somePriceToAuditList.postValue(dataList)
            }
            "2" -> {
                somePriceApprovedList.value?.forEach { data ->
                    if (index == somePriceApprovedList.value?.indexOf(data)) {
                        if (data.indexSelect == 0) {
                            dataList.add(data.copy(indexSelect = 1))
                        } else
                            dataList.add(data.copy(indexSelect = 0))
                    } else
                        dataList.add(data.copy(indexSelect = 0))
                }
                somePriceApprovedList.postValue(dataList)
            }
        }
    }

    /**
     * 查询交收申请，并按审核状态分到待审核和已审核列表
     */
    fun queryBusinessJS() {
        val param = mutableMapOf<String, String>().apply {
            // If no login response is held, the safe call yields null and toString() sends the
            // text "null".
            this["UserId"] = GlobalDataCollection.instance?.getLoginRsp()?.userID.toString()
        }
        MyApplication.instance?.businessManager?.queryBusinessJSDetail(param) { isSuccess, data, exception ->
            //先将交收申请的数组，按照申请时间进行排序
            if (isSuccess) {
                data?.let { it.toArrayList()?.sortWith(Comparator { o1, o2 -> TimeUtils.string2Millis(o2.applytime).compareTo(TimeUtils.string2Millis(o1.applytime)) }) }

                //按照审核状态进行排列
                data?.let { it.toArrayList()?.sortWith(Comparator { o1, o2 -> compareValues(o1.applystatus, o2.applystatus) }) }
                // These locals shadow the LiveData fields, which is why the posts below use this.
                val somePriceToAuditList = mutableListOf<BusinessData>()

                val somePriceApprovedList = mutableListOf<BusinessData>()
                /** 审核状态为1、3的放入待审核，为2的放入已审核 */
                data?.forEach {

                    // An application with any other status is left out of both lists. When the
                    // query fails nothing is posted, and the lists keep their earlier contents.
                    when (it.applystatus) {
                        "1", "3" -> {
                            somePriceToAuditList.add(it)
                        }
                        "2" -> {
                            somePriceApprovedList.add(it)
                        }
                    }
                }
                this.somePriceToAuditList.postValue(somePriceToAuditList)
                this.somePriceApprovedList.postValue(somePriceApprovedList)

            }
        }
    }

    /**
     * 合同操作申请请求
     */
    fun contractOperaOrder(
        info: ErmcpMI1.ContractOperateApplyInfo = ErmcpMI1.ContractOperateApplyInfo.newBuilder().build(),
        operateApplyID: Long = 0,
        operateType: Int = 0,
        remark: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        MyApplication.instance?.contractManager?.let {
            it.orderPerationContract(
                info = info,
                operateType = operateType,
                remark = remark,
                operateApplyID = operateApplyID
            ) { success, exception ->
                if (success) {
                    ToastUtils.showLong("请求成功")
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(success)
                } else {
                    // Uses the exception's message, or a generic failure text when there is none.
                    // The isSuccess callback is invoked only on success, never on failure.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))

                }
            }
        }
    }
}
