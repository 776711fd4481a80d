/*
 * Holds the payment and invoice apply lists as LiveData, fills them from the financial manager's
 * query callbacks sorted by apply status, and lets the view toggle one selected row per list.
 * Review actions go through contractOperaOrder, which moves loadingDialogStatus from in-flight to
 * success or failed and reports only success to its caller. setKhfyWkkApply maps an approve or
 * reject choice onto it and republishes that success in setKhfyWkkApplyResult.
 */
package cn.taldevan.rma.view.base.home.financial

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.utils.TaskUiModel

class FinancialViewModel : BaseViewModel() {
    /**
     * Set to in-flight on the calling thread, then posted as success or failed when the contract
     * request answers.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    //付款列表
    val paymentList = MutableLiveData<List<FinancialManageData>>()
    //发票列表
    val invoiceList = MutableLiveData<List<FinancialManageData>>()

    /**
     * Gets true once the server has taken an audit sent by setKhfyWkkApply.
     */
    val setKhfyWkkApplyResult = MutableLiveData<Boolean>()


    /**
     * 切换选中项：type "1" 为付款列表，"2" 为发票列表
     */
    fun resetDataList(index:Int,type:String) {
        // A fresh list of copies is posted, so observers get a new instance: every row other than
        // index is cleared to 0 and the row at index flips, e.g. flags [0,1,0] with index 2 become
        // [0,0,1], and with index 1 become [0,0,0]. An unknown type posts nothing, while a null
        // list posts an empty one.
        val list = ArrayList<FinancialManageData>()
        when(type){
            "1" -> {
                paymentList.value?.forEach {
                    if (index != paymentList.value?.indexOf(it)) {
                        list.add(it.copy(indexSelect = 0))
                    } else {
                        if(it.indexSelect == 0)
                        {
                            list.add(it.copy(indexSelect = 1))
                        }
                        else{
                            list.add(it.copy(indexSelect = 0))
                        }
                    }
                }
                paymentList.postValue(list)
            }

            "2" -> {
                invoiceList.value?.forEach {
                    if (index != invoiceList.value?.indexOf(it)) {
                        list.add(it.copy(indexSelect = 0))
                    } else {
                        if(it.indexSelect == 0)
                        {
                            list.add(it.copy(indexSelect = 1))
                        }
                        else{
                            list.add(it.copy(indexSelect = 0))
                        }
                    }
                }
                invoiceList.postValue(list)
            }
        }
       }

    /**
     * 账款申请——付款
     */
    fun queryBusinessKx(){
        val param: MutableMap<String, String> = mutableMapOf()
        // A missing login gives the string "null" here, since toString is called on the nullable
        // ID.
        param["UserId"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
        MyApplication.instance?.financialManager?.queryBusinessKx(param){isSelect,data,_ ->
            if (isSelect){
                val sortedData = data?.toArrayList()
                // Sorts ascending by applystatus read as a number: statuses "3" and "1" give 3 - 1
                // = 2, so "1" comes first. A null status on the right counts as 0, and a null on
                // the left makes the pair equal.
                sortedData?.sortWith{d1,d2-> d1.applystatus?.let { it.toLong().minus(d2.applystatus?.toLong() ?: 0L).toInt() } ?: 0}
                // sortedData is null only when data is null, so in that case null is posted.
                paymentList.postValue(sortedData ?: data)
            }
        }
    }
    /**
     * 账款申请——发票
     */
    fun queryBusinessFp(){
        val param: MutableMap<String, String> = mutableMapOf()
        param["UserId"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
        MyApplication.instance?.financialManager?.queryBusinessFp(param){isSelect,data,_ ->
            if (isSelect){
                val sortedData = data?.toArrayList()
                // Same ordering as the payment list.
                sortedData?.sortWith{d1,d2-> d1.applystatus?.let { it.toLong().minus(d2.applystatus?.toLong() ?: 0L).toInt() } ?: 0}
                invoiceList.postValue(sortedData ?: data)
            }
        }
    }

    fun contractOperaOrder(
        operateApplyID: Long = 0L,
        operateType: Int = 0,
        remark: String = "",
        isSuccess:(Boolean)->Unit
    ) {
        // Uses setValue, so this method must be called on the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        MyApplication.instance?.contractManager?.orderPerationContract(
        operateType = operateType,
        remark = remark,
        operateApplyID = operateApplyID){ success, error ->
            if (success){
                ToastUtils.showLong("请求成功")
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess.invoke(true)
            }else{
                // On failure isSuccess is not invoked, so callers only ever hear true.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }

    /**
     * 款项审核 of PaymentReviewActivity: result "1" approves and "2" rejects the apply, sent as the
     * operate types 2 and 3 of contractOperaOrder together with the opinion.
     */
    fun setKhfyWkkApply(applyid: String, applytype: String, remark: String, result: String) =
        contractOperaOrder(applyid.toLongOrNull() ?: 0L, if (result == "1") 2 else 3, remark) {
            // Runs only on success, so this LiveData only receives true. A non-numeric applyid is
            // sent as 0, and any result other than "1" is sent as operate type 3.
            setKhfyWkkApplyResult.postValue(it)
        }

}
