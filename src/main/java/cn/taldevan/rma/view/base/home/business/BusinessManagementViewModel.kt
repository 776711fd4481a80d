/*
 * Backs the business-management screens by keeping the 点价 and 交收 lists, one settlement detail and
 * two loading states as LiveData for the views to observe. The list queries and the detail query
 * send the logged-in user's id to businessManager and post only successful results.
 * contractOperaOrder sends audit operations to contractManager, and audit2, checkApplyReject and
 * the MidpointsAudit listeners all go through it. resetDataList rewrites an already loaded list so
 * that at most one row has indexSelect 1.
 */
package cn.taldevan.rma.view.base.home.business

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.utils.TaskUiModel

class BusinessManagementViewModel : BaseViewModel() {

    /**
     * queryBusinessDetails and contractOperaOrder both set loadingDataDialogStatus in flight, but
     * contractOperaOrder posts its outcome to loadingDialogStatus.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val loadingDataDialogStatus = MutableLiveData<TaskUiModel>()

    val somePriceList = MutableLiveData<List<BusinessData>>()
    val settlementList = MutableLiveData<List<BusinessData>>()
    val settlementDetails = MutableLiveData<BusinessData>()

    /**
     * Toggles the row at index in the list picked by type ("1" is somePriceList, "2" is
     * settlementList), clears every other row, and posts the copies. Example: indexSelect [0,1,0]
     * with index 1 gives [0,0,0], and with index 2 it gives [0,0,1]. An index outside the list
     * clears all rows, a null list posts an empty list, and any other type posts nothing.
     */
    fun resetDataList(index: Int, type: String) {
        val data = arrayListOf<BusinessData>()
        when (type) {
            "1" -> {
                somePriceList.value?.forEach {
                    if (index == somePriceList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            data.add(it.copy(indexSelect = 1))
                        } else {
                            data.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        data.add(it.copy(indexSelect = 0))
                    }
                }
                somePriceList.postValue(data)
            }
            "2" -> {
                settlementList.value?.forEach {
                    if (index == settlementList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            data.add(it.copy(indexSelect = 1))
                        } else {
                            data.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        data.add(it.copy(indexSelect = 0))
                    }
                }
                settlementList.postValue(data)
            }
        }
    }

    /**
     * 查询点价列表
     */
    fun queryBusinessDJ() {
        val params = mutableMapOf<String, String>()
        // With no login response held, the null id is sent as the text "null".
        params["UserId"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // The callback only handles success: on failure somePriceList keeps its old value and no
        // loading state is posted.
        MyApplication.instance?.businessManager?.queryBusinessDJ(params) { success, result, msg ->
            if (success) {
                result?.toArrayList()?.sortWith(DjApplyTimeComparator)
                result?.toArrayList()?.sortWith(DjApplyStatusComparator)
                somePriceList.postValue(result)
            }
        }
    }

    /**
     * 查询交收列表
     */
    fun queryBusinessJS() {
        val params = mutableMapOf<String, String>()
        params["UserId"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.businessManager?.queryBusinessJSEx(params) { success, result, msg ->
            if (success) {
                result?.toArrayList()?.sortWith(JsApplyTimeComparator)
                result?.toArrayList()?.sortWith(JsApplyStatusComparator)
                settlementList.postValue(result)
            }
        }
    }

    /**
     * Fetches one settlement detail by related id and apply id and shows the data-loading state
     * while the request runs. Only the first item of the result reaches settlementDetails.
     */
    fun queryBusinessDetails(relatedid: String, operateapplyid: String) {
        loadingDataDialogStatus.value = TaskUiModel.inFlight()
        val params = mutableMapOf<String, String>()
        params["UserId"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["relatedid"] = relatedid
        params["operateapplyid"] = operateapplyid
        MyApplication.instance?.businessManager?.queryBusinessJSDetail(params) { success, result, msg ->
            if (success) {
                loadingDataDialogStatus.value = TaskUiModel.success("数据请求成功")
                // A null result posts null, and an empty result list throws when item 0 is read.
                settlementDetails.postValue(result?.get(0))
            } else {
                // A failure with a null msg or message is reported as "请求失败".
                loadingDataDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
            }
        }
    }

    /**
     * Submits one operation on a contract apply with its operateApplyID, operateType and remark. A
     * null info is replaced by an empty default message.
     */
    fun contractOperaOrder(
        info: ErmcpMI1.ContractOperateApplyInfo? = ErmcpMI1.ContractOperateApplyInfo.newBuilder().build(),
        operateApplyID: Long = 0,
        operateType: Int = 0,
        remark: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDataDialogStatus.value = TaskUiModel.inFlight()
        MyApplication.instance?.contractManager?.orderPerationContract(
            info ?: ErmcpMI1.ContractOperateApplyInfo.newBuilder().build(),
            operateType,
            remark,
            operateApplyID
        ) { success, msg ->
            if (success) {
                ToastUtils.showLong("请求成功")
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // isSuccess is called only on success and only with true. On failure, only the
                // failed state is posted, carrying msg's message or "请求失败".
                isSuccess(true)
            } else {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
            }
        }
    }

    /**
     * The settlement audit of SettlementAuditLayout: result 1 approves and 2 rejects, sent as the
     * operate types 2 and 3 that SettlementAuditActivity's buttons send.
     */
    fun audit2(activity: AppCompatActivity, data: BusinessData, result: Int, remark: String, isSuccess: (Boolean) -> Unit) =
        contractOperaOrder(null, data.operateapplyid?.toLong() ?: 0L, if (result == 1) 2 else 3, remark, isSuccess)

    /**
     * A 点价 audit whose info carries the apply id as relatedID: operate type 3 rejects the apply, 2
     * approves it, each with the given opinion.
     */
    fun checkApplyReject(info: ErmcpMI1.ContractOperateApplyInfo, remark: String, operateType: Int = 3) =
        contractOperaOrder(info, info.relatedID.toLong(), operateType, remark) {}

}
