/*
 * Holds a user's invoice information rows for a screen and sends that user's requests to create or
 * save, delete and list those rows through the application's spot manager. A fetch fills
 * receiptInfoDataList, and a click rebuilds that list so at most the clicked row is selected. The
 * save and delete requests share loadingDialogStatus: it is set to in-flight on the caller's
 * thread, the call runs in a GlobalScope coroutine, and success or failure is posted back. The
 * caller's isSuccess callback runs only with true, after success.
 */
package cn.taldevan.rma.view.base.main.invoice

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.WrUserReceiptInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 *
 * 现货发票信息 viewModel
 */

class InvoiceInformationViewModel : BaseViewModel() {

    /**
     * Progress state shared by the save and delete requests, for a loading dialog to observe.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Invoice information rows shown on screen; replaced whole by a fetch or a click, never edited
     * in place.
     */
    val receiptInfoDataList = MutableLiveData<List<WrUserReceiptInfoData>>()


    /**
     * 切换所点击条目的选中状态，其余条目置为未选中
     */
    fun setOnItemClick(autoid: String){
        // When no list has been loaded, dataList is null and an empty list is posted.
        val dataList = receiptInfoDataList.value
        val wrUserReceiptInfoData: MutableList<WrUserReceiptInfoData> = mutableListOf()
        dataList?.forEach {
            if(autoid == it.autoid){
                if(it.isOnClick == 0) {
                    // The clicked row toggles, and any value other than 0 counts as selected. With
                    // A=1 and B=0, clicking B gives A=0 and B=1, and clicking B again gives both
                    // 0.
                    wrUserReceiptInfoData.add(it.copy(isOnClick = 1))
                }else{
                    wrUserReceiptInfoData.add(it.copy(isOnClick = 0))
                }
            }else{
                wrUserReceiptInfoData.add(it.copy(isOnClick = 0))
            }
        }
        // postValue applies later, so reading value right after this call can still return the old
        // list.
        receiptInfoDataList.postValue(wrUserReceiptInfoData)
    }


    /**
     * 请求 WrUserReceiptInfo 数据
     */
    fun queryWrUserReceiptInfo() {
        val queryWrUserReceiptInfoParamMap: MutableMap<String, String> = mutableMapOf()
        queryWrUserReceiptInfoParamMap["userid"] = GlobalDataCollection.instance?.getLoginRsp()?.userID.toString()
        MyApplication.instance?.spotManager?.queryWrUserReceiptInfo(queryWrUserReceiptInfoParamMap) { isSuccess, resultData, errorEntity ->
            if (isSuccess) {
                // On failure the current list stays unchanged and the error is ignored.
                receiptInfoDataList.postValue(resultData)
            }
        }
    }

    /**
     * 用户开票信息请求
     */
    fun userReceiptInfoReq(
        UserName: String = "",
        ReceiptType: Int = 0,
        TaxpayerID: String = "",
        ContactInfo: String = "",
        ReceiptInfoId: Long = 0,
        ReceiptBank: String = "",
        ReceiptAccount: String = "",
        Address: String = "",
        IDNum: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        // setValue must be called on the main thread, so this method must be called from the main
        // thread too.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.userReceiptInfoReq(
                UserName,
                ReceiptType,
                TaxpayerID,
                ContactInfo,
                ReceiptInfoId,
                ReceiptBank,
                ReceiptAccount,
                Address,
                IDNum) { isenSuccess, errorEntity ->
                when (isenSuccess) {
                    true -> {
                        // Posted because the callback is reached from a GlobalScope coroutine,
                        // which need not run on the main thread.
                        loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                        isSuccess(true)
                    }
                    else -> {
                        // Uses the error's message, or "请求失败" if there is none; isSuccess is not
                        // called.
                        loadingDialogStatus.postValue(
                            TaskUiModel.failed(
                                InteractiveException(errorEntity?.message ?: "请求失败")
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 删除开票信息
     */
    fun delUserReceiptInfoReq(
        ReceiptInfoId: Long = 0,
        isSuccess: (Boolean) -> Unit
    ){
        // Same in-flight, success and failure handling as userReceiptInfoReq.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.delUserReceiptInfoReq(
                ReceiptInfoId
            ){ isenSuccess, errorEntity ->
                when (isenSuccess) {
                    true -> {
                        loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                        isSuccess(true)
                    }
                    else -> {
                        loadingDialogStatus.postValue(
                            TaskUiModel.failed(
                                InteractiveException(errorEntity?.message ?: "请求失败")
                            )
                        )
                    }
                }
            }
        }
    }


}
