/*
 * Keeps a screen's state as two LiveData lists of BusinessData, split by applystatus into pending
 * and reviewed, plus a loading-dialog status. queryBusinessDJ fills both lists from the business
 * manager. resetDataList toggles one row's indexSelect flag in one of the lists.
 * contractOperaOrder submits a contract operation and reports its progress through
 * loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.spotaudit.someprice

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

import java.util.Comparator

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SomePriceViewModel : BaseViewModel() {

    /**弹窗状态*/
    val loadingDialogStatus: MutableLiveData<TaskUiModel> by lazy { MutableLiveData<TaskUiModel>() }

    //待审核列表
    val somePriceToAuditList = MutableLiveData<List<BusinessData>>()

    //已审核列表
    val somePriceApprovedList = MutableLiveData<List<BusinessData>>()

    /**
     * 修改选中状态
     */
    fun resetDataList(index: Int, type: String) {
        // Builds a fresh list of copies so observers receive a new object. An unknown type posts
        // nothing, and a null source list posts an empty list.
        val dataList = arrayListOf<BusinessData>()
        when (type) {
            "1" -> {
                somePriceToAuditList.value?.forEach { businessData ->
                    if (index == somePriceToAuditList.value?.indexOf(businessData)) {
                        // Toggles the chosen row and clears all other rows. For example, flags
                        // [0,1,0] with index 0 become [1,0,0], and with index 1 they become
                        // [0,0,0].
                        if (businessData.indexSelect == 0) {
                            dataList.add(businessData.copy(indexSelect = 1))
                        } else {
                            dataList.add(businessData.copy(indexSelect = 0))
                        }
                    } else {
                        dataList.add(businessData.copy(indexSelect = 0))
                    }
                }
                somePriceToAuditList.postValue(dataList)
            }
            "2" -> {
                // Same toggle-and-clear rule as type "1", applied to the reviewed list.
                somePriceApprovedList.value?.forEach { businessData ->
                    if (index == somePriceApprovedList.value?.indexOf(businessData)) {
                        if (businessData.indexSelect == 0) {
                            dataList.add(businessData.copy(indexSelect = 1))
                        } else {
                            dataList.add(businessData.copy(indexSelect = 0))
                        }
                    } else {
                        dataList.add(businessData.copy(indexSelect = 0))
                    }
                }
                somePriceApprovedList.postValue(dataList)
            }
        }
    }

    /**
     * 查询定价的数据列表
     */
    fun queryBusinessDJ() {
        val req = mutableMapOf<String, String>()
        //请求参数
        req["UserId"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.businessManager?.queryBusinessDJ(
            req
        ) { flag, businessDataList, er ->
            if (flag) {
                businessDataList?.toArrayList()
                    ?.sortWith(Comparator { o1, o2 -> TimeUtils.string2Millis(o2.applytime).compareTo(TimeUtils.string2Millis(o1.applytime)) })
                businessDataList?.toArrayList()
                    ?.sortWith(Comparator { o1, o2 -> compareValues(o1.applystatus, o2.applystatus) })
                val businessList = arrayListOf<BusinessData>()//待审核列表
                val businessList2 = arrayListOf<BusinessData>()//已审核列表
                // Status "1" goes to the pending list, and "2" or "3" go to the reviewed list. Any
                // other status is left out of both.
                businessDataList?.forEach {
                    when (it.applystatus) {
                        "1" -> businessList.add(it)
                        "2", "3" -> businessList2.add(it)
                    }
                }
                somePriceToAuditList.postValue(businessList)
                somePriceApprovedList.postValue(businessList2)
            }
        }
    }

    /**
     * 合同操作
     */
    fun contractOperaOrder(
        info: ErmcpMI1.ContractOperateApplyInfo = ErmcpMI1.ContractOperateApplyInfo.newBuilder().build(),
        operateApplyID: Long = 0,
        operateType: Int = 0,
        remark: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        //弹窗请求中
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The loading state above is set synchronously, so the call must start on the main thread.
        // The callback uses postValue, which works from any thread.
        MyApplication.instance?.contractManager?.orderPerationContract(
            info, operateType, remark, operateApplyID
        ) { flag, error ->
            if (flag) {
                ToastUtils.showLong("请求成功")
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // isSuccess is only ever invoked with true. On failure the caller learns the
                // outcome only through loadingDialogStatus.
                isSuccess(true)
            } else {
                // Falls back to a generic message when the error or its message is null.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }

    }
}
