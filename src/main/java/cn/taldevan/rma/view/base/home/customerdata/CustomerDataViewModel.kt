/*
 * Holds the customer-data screen's state as LiveData: four customer lists selected by the query
 * type "1" to "4", a parent-area list and a loading-dialog status. Query methods build a string
 * map carrying the logged-in user id and pass it to the application's customerManage, whose
 * callbacks post the sorted results into the matching list. resetDataList rebuilds one of those
 * lists so that at most one item is marked selected. The add, modify, delete, audit, operate and
 * account-status methods forward to customerManage, and only some of them report progress through
 * loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.customerdata

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ParentAreaListData
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 *@ClassName CustomerDataViewModel
 *@description 客户资料视图模型
 **/
class CustomerDataViewModel : BaseViewModel() {
    /**
     * Carries the in-flight, success and failure states for the loading dialog; queryUserInfo
     * writes it only on failure, and the add, modify and account-status calls never write it.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**未提交*/
    val unSubmitList = MutableLiveData<List<UserInfoData>>()

    /**待审核*/
    val toAuditList = MutableLiveData<List<UserInfoData>>()

    /**正常*/
    val normalList = MutableLiveData<List<UserInfoData>>()

    /**禁用*/
    val disableList = MutableLiveData<List<UserInfoData>>()

    /**上级客户*/
    val parentAreaList = MutableLiveData<List<ParentAreaListData>>()

    /**
     * 查询上级客户列表
     */
    fun queryParentAreaList() {
        val map = mutableMapOf<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // If the application or its customerManage is null, no request is made; a failed request
        // leaves the previous parent list untouched.
        MyApplication.instance?.customerManage?.queryParentAreaList(map) { isSuccess, parentList, error ->
            if (isSuccess) {
                parentAreaList.postValue(parentList)
            }
        }
    }

    /**
     *  获取 selectData 列表，用于单选组件
     */
    fun getSelectPresentList(): List<SelectData> {
        // Built from the list's current value, so it is empty until queryParentAreaList has posted
        // and the post has been applied; a missing userid or accountname becomes an empty string.
        val list = mutableListOf<SelectData>()
        parentAreaList.value?.forEach {
            list.add(SelectData(it.userid ?: "", it.accountname ?: ""))
        }
        return list
    }

    /**
     * 重置 UserInfoData 列表
     * @param index 目标 的下标
     * @param type 列表类型
     */
    fun resetDataList(index: Int, type: String) {
        // Toggles the item at index and clears every other item. For example, flags [0,1,0] become
        // [1,0,0] with index 0, and [0,0,0] with index 1. An index outside the list clears all of
        // them, and an unknown type posts nothing.
        val tempList = mutableListOf<UserInfoData>()
        when (type) {
            "1" -> {
                unSubmitList.value?.forEach {
                    if (index == unSubmitList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            tempList.add(it.copy(indexSelect = 1))
                        } else {
                            tempList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        tempList.add(it.copy(indexSelect = 0))
                    }
                }
                // The list is rebuilt from copies instead of being edited in place, so observers
                // receive a new list instance.
                unSubmitList.postValue(tempList)
            }
            "2" -> {
                toAuditList.value?.forEach {
                    if (index == toAuditList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            tempList.add(it.copy(indexSelect = 1))
                        } else {
                            tempList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        tempList.add(it.copy(indexSelect = 0))
                    }
                }
                toAuditList.postValue(tempList)
            }
            "3" -> {
                normalList.value?.forEach {
                    if (index == normalList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            tempList.add(it.copy(indexSelect = 1))
                        } else {
                            tempList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        tempList.add(it.copy(indexSelect = 0))
                    }
                }
                normalList.postValue(tempList)
            }
            "4" -> {
                disableList.value?.forEach {
                    if (index == disableList.value?.indexOf(it)) {
                        if (it.indexSelect == 0) {
                            tempList.add(it.copy(indexSelect = 1))
                        } else {
                            tempList.add(it.copy(indexSelect = 0))
                        }
                    } else {
                        tempList.add(it.copy(indexSelect = 0))
                    }
                }
                disableList.postValue(tempList)
            }
        }
    }

    /**
     *  查询用户列表
     *  @param type 列表类型
     */
    fun queryUserInfo(type: String) {
        val map = mutableMapOf<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // The same type string picks both the server query and the branch below that stores the
        // result.
        map["querytype"] = type
        MyApplication.instance?.customerManage?.queryUserInfo(map) { isSuccess, list, error ->
            if (isSuccess) {
                // Stays null when the callback brings no list, and that null is then posted, which
                // replaces what observers held.
                var tempList: ArrayList<UserInfoData>? = null
                when (type) {
                    "1" -> {
                        list?.run {
                            tempList = toArrayList()
                        }
                        tempList?.apply {
                            // Ascending by createtime: the sign of left minus right orders earlier
                            // times first. For example, left at 10:00 and right at 09:00 give a
                            // positive difference, so right comes first.
                            this.sortWith(Comparator { left, right ->
                                val difTime = TimeUtils.string2Millis(left.createtime) - TimeUtils.string2Millis(right.createtime)
                                java.lang.Long.signum(difTime)
                            })
                        }
                        unSubmitList.postValue(tempList)
                    }
                    "2" -> {
                        list?.run {
                            tempList = toArrayList()
                        }
                        tempList?.apply {
                            // Operands are swapped compared with type "1", so items awaiting audit
                            // are ordered newest createtime first.
                            this.sortWith(Comparator { left, right ->

                            val difTime = TimeUtils.string2Millis(right.createtime) - TimeUtils.string2Millis(left.createtime)
                            java.lang.Long.signum(difTime)
                        })
                        }
                        toAuditList.postValue(tempList)
                    }

                    "3" -> {
                        list?.run {
                            tempList = toArrayList()
                        }
                        tempList?.apply {
                            // Normal customers are ordered by audittime, oldest first.
                            this.sortWith((Comparator { left, right ->
                                val difTime = TimeUtils.string2Millis(left.audittime) - TimeUtils.string2Millis(right.audittime)
                                java.lang.Long.signum(difTime)
                            }))
                        }

                        normalList.postValue(tempList)
                    }
                    "4" -> {
                        list?.run {
                            tempList = toArrayList()
                        }
                        tempList?.apply {
                            // Disabled customers are ordered by modifytime, oldest first.
                            this.sortWith((Comparator { left, right ->
                                val difTime = TimeUtils.string2Millis(left.modifytime) - TimeUtils.string2Millis(right.modifytime)
                                java.lang.Long.signum(difTime)
                            }))
                        }
                        disableList.postValue(tempList)
                    }
                }

            } else {
                // Failure surfaces only through the dialog status, with an empty message when the
                // error is null, and the existing list keeps its value.
                loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(error?.message ?: ""))
            }
        }
    }

    /**
     * 提交新增客户申请
     */
    fun addUserInfoApply(params: Map<String, Any>, callback: (Boolean, Error?) -> Unit) {
        // The elvis branch runs when the application or customerManage is null; the caller then
        // receives false and an error instead of no answer.
        MyApplication.instance?.customerManage?.addUserInfoApply(params, callback) ?: callback(false, Error("Application未初始化"))
    }

    /**
     * 提交修改客户申请
     */
    fun modifyUserInfoApply(params: Map<String, Any>, callback: (Boolean, Error?) -> Unit) {
        // Same fallback as addUserInfoApply: a missing application or manager is reported through
        // the callback.
        MyApplication.instance?.customerManage?.modifyUserInfoApply(params, callback) ?: callback(false, Error("Application未初始化"))
    }

    /**
     * 删除客户
     * @param [userid]
     */
    fun deleteUserInfoApply(userid: String, callback: (Boolean, Error?) -> Unit) {
        // Only the in-flight state is set here. The result goes straight to the caller's callback,
        // and this method never changes loadingDialogStatus again.
        loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val map = mutableMapOf<String, String>()
        // The key is "userID", unlike the "userid" key used by the query maps.
        map["userID"] = userid
        MyApplication.instance?.customerManage?.deleteUserInfoApply(map, callback)
    }

    /**
     *  审核
     */
    fun requestUserInfoCheckMange(auditflag: Long, userid: Long, audituserid: Long, remark: String = "", isSuccess: (Boolean) -> Unit) {
        // Assigning value directly requires the main thread, so this method must be called from
        // it; the callback below uses postValue instead.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The coroutine runs in GlobalScope and is not cancelled when this ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.instance?.customerManage?.requestUserInfoCheckMange(auditflag, userid, audituserid, remark) { result, error ->
                if (result) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is only ever called with true; a failure is reported solely
                    // through the dialog status, falling back to a default message when no error
                    // text is given.
                    isSuccess(true)

                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 客户信息操作请求
     * @param data [updataCustomerData]
     * @param [isSuccess] 是否成功
     */
    fun customerInfoOperateReq(data: updataCustomerData, isSuccess: (Boolean) -> Unit) {
        // Same flow as requestUserInfoCheckMange: in-flight on the main thread, then a posted
        // success or failure from the callback.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.customerManage?.CustomerInfoOperateReq(data) { result, error ->
                if (result) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // As in the audit call, the caller is notified only on success.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 更新用户账户状态
     * @param userID 用户ID
     * @param accountStatus 账户状态
     * @param callback 回调
     */
    fun updateUserAccountStatus(userID:Int, accountStatus:Int, callback:(Boolean, Error?)->Unit){
        // When the application or customerManage is null, the caller gets false with an error
        // instead of no call.
        MyApplication.instance?.customerManage?.updateUserAccountStatus(userID, accountStatus, callback)?:
        callback(false, Error("Application未初始化"))
    }
}
