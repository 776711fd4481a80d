/*
 * ViewModel that hands address data and request status to the UI through LiveData. Each request
 * goes through the application's addressManager, and its callback results are sent with postValue,
 * so they can arrive on any thread. The two queries use the logged-in user's ID. The two write
 * methods mark loadingDialogStatus as in flight first, then run the call in GlobalScope and report
 * the outcome to both the LiveData and the caller's callback.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class MyAddressViewModel : BaseViewModel() {

    /**
     * Shared by all requests, so observers see only the most recent status.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val userReceiveInfoDataList = MutableLiveData<List<UserReceiveInfoData>>()
    val pickAreaDataList = MutableLiveData<List<PickAreaData>>()

    fun queryPickArea() {
        val map = mutableMapOf<String, String>()
        // If no login response is present, the null-safe chain makes toString() send the text
        // "null" as the user ID.
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.addressManager?.queryPickArea(map) { isSuccess, it, exception ->
            if (isSuccess) {
                pickAreaDataList.postValue(it)
            } else {
                // When the exception has no message, a fixed fallback text is wrapped instead.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
            }
        }
    }

    fun queryUserReceiveInfo() {
        val map = mutableMapOf<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.addressManager?.queryUserReceiveInfo(map) { isSuccess, it, exception ->
            if (isSuccess) {
                // On failure nothing is posted, so observers keep the previous list and get no
                // status change.
                userReceiveInfoDataList.postValue(it)
            }
        }
    }

    fun addAddressOrder(
        receiverName: String, phoneNum: String, address: String, provinceID: String, cityId: String,
        districtID: String, receiveInfoId: String = "",
        isSuccess: (success: Boolean) -> Unit
    ) {
        // Setting value directly must happen on the main thread, and it shows the loading state
        // before the background work starts.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.addressManager?.addAddressOrder(
                receiverName, phoneNum, address, provinceID, cityId,
                districtID, receiveInfoId
            ) { success, exception ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller's callback is invoked only on success; failures reach the UI only
                    // through loadingDialogStatus.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }

    fun setUserReceiveIsDefault(AutoId: Long, isSuccess: (success: Boolean) -> Unit) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.addressManager?.setUserReceiveIsDefault(AutoId) { success, exception ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }
}
