/*
 * Keeps two warehouse lists for the screen, the normal list (status "1") and the stopped list, and
 * fills them from the warehouse manager's query callback. Selection is changed by rebuilding the
 * list from copies and posting it, so resetDataList works only on a list an earlier query has
 * already loaded. The apply and state-change requests run in GlobalScope and report through
 * loadingDialogStatus: first in flight, then success or failed. Their isSuccess callback is called
 * only on success.
 */
package cn.taldevan.rma.view.base.home.warehouse

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.global.data.WarehouseInformationData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class WarehouseInformationViewModel : BaseViewModel() {

    /**
     * Set directly to in flight on the calling thread, then updated with postValue from the
     * request callbacks.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val normalWarehouseInfo = MutableLiveData<MutableList<WarehouseInfoData>>()
    val stopWarehouseInfo = MutableLiveData<MutableList<WarehouseInfoData>>()

    fun queryWarehouseInfo(type: String) {
        val params: MutableMap<String, String> = linkedMapOf()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["status"] = type
        MyApplication.instance?.warehouseManager?.queryWarehouseInfo(params) { isSuccess, realList, errorMsg ->
            if (isSuccess) {
                // Only "1" selects the normal list. Any other status goes to the stopped list.
                if (type == "1") {
                    // The received list is copied, so observers get a new list. A null result
                    // posts null.
                    normalWarehouseInfo.postValue(realList?.toMutableList())
                } else {
                    stopWarehouseInfo.postValue(realList?.toMutableList())
                }
            } else {
                ToastUtils.showLong("数据请求失败")
                // The current list is posted again, so the screen leaves its refresh.
                (if (type == "1") normalWarehouseInfo else stopWarehouseInfo).run { postValue(value) }
            }
        }
    }

    /**
     * Toggles the selection of the item at [index] and clears the selection of all other items.
     */
    fun resetDataList(index: Int, type: String) {
        // A new list of copied items is built, so the posted value is a different object from the
        // current one. Example: indexSelect [0,1,0] with index 0 gives [1,0,0]; with index 1 it
        // gives [0,0,0].
        val realList = arrayListOf<WarehouseInfoData>()
        when (type) {
            "1" -> {
                normalWarehouseInfo.value?.let {
                    for (item in it) {
                        // The position comes from indexOf, which compares by equality. Among equal
                        // entries it returns the first one's position.
                        if (normalWarehouseInfo.value != null && index == normalWarehouseInfo.value!!.indexOf(item)) {
                            if (item.indexSelect == 0) {
                                realList.add(item.copy(indexSelect = 1))
                            } else {
                                realList.add(item.copy(indexSelect = 0))
                            }
                        } else {
                            realList.add(item.copy(indexSelect = 0))
                        }
                    }
                }
                // If the normal list had no value, an empty list is posted.
                normalWarehouseInfo.postValue(realList?.toMutableList())
            }
            "2" -> {
                stopWarehouseInfo.value?.let {
                    for (item in it) {
                        if (stopWarehouseInfo.value != null && index == stopWarehouseInfo.value!!.indexOf(item)) {
                            if (item.indexSelect == 0) {
                                realList.add(item.copy(indexSelect = 1))
                            } else {
                                realList.add(item.copy(indexSelect = 0))
                            }
                        } else {
                            realList.add(item.copy(indexSelect = 0))
                        }
                    }
                }
                // The same rule holds for the stopped list. A type other than "1" or "2" posts
                // nothing.
                stopWarehouseInfo.postValue(realList?.toMutableList())
            }
        }
    }

    fun warehouseApply(
        type: Int,
        warehouseid: Long = 0,
        warehousecode: String = "",
        warehousename: String = "",
        warehousetype: Int = 0,
        provinceid: Long = 0,
        cityid: Long = 0,
        districtid: Int = 0,
        address: String = "",
        contactname: String = "",
        contactnum: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        // Assigning value needs the main thread. The result comes later through postValue, because
        // the callback runs off it.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.warehouseApplyReq(type,
                warehouseid, warehousecode, warehousename, warehousetype, provinceid,
                cityid, districtid, address, contactname,contactnum) { isSuc, err ->
                if (isSuc) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // On failure isSuccess is not called, and the error reaches only
                    // loadingDialogStatus.
                    isSuccess.invoke(true)
                } else {
                    // Uses a fixed fallback text when the error or its message is null.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))
                }
            }
        }
    }

    fun warehouseStateChange(
        warehouseid: Long,
        warehousestatus: Int,
        isSuccess: (Boolean) -> Unit
    ) {
        // Shows the loading state before the coroutine starts the status change.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.warehouseStateChangeReq(warehouseid,
                warehousestatus) { isSuc, err ->
                if (isSuc) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller is told only of success, and only after the success state has
                    // been posted.
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))
                }
            }
        }
    }

}
