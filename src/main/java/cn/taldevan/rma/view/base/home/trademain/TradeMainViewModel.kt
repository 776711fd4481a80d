/*
 * Keeps the trade screen's two subject lists, one queried with subjectstatus "1" and one with "2",
 * plus a loading status for the subject request. Each get method asks spotManager for the
 * logged-in user's subjects, sorts them by numeric subjectid and posts them to that list's
 * LiveData. setOnItemClick rebuilds one of those lists from its current value, flipping isClick on
 * the matching subject and clearing it on the rest. ermcpPaAreaSubjectReq reports in-flight,
 * success or failure through loadingDialogStatus and calls back only on success.
 */
package cn.taldevan.rma.view.base.home.trademain

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class TradeMainViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val normalTradeDataList = MutableLiveData<List<PaAreaSubjectData>>()
    val disableTradeDataList = MutableLiveData<List<PaAreaSubjectData>>()

    fun getNormalDataList() {
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["subjectstatus"] = "1"
        MyApplication.instance?.spotManager?.queryPaAreaSubject(param) { isSuc, ret, _ ->
            if (isSuc) {
                val retList = ret?.toArrayList()
                // Sorts ascending by subtraction: "12" against "5" gives 7, so "5" comes first. A
                // null p1 counts as 0, and a null p0 against "3" gives -3, so it comes first.
                retList?.sortWith(
                    Comparator { p0, p1 ->
                        when {
                            p0.subjectid != null -> {
                                p0.subjectid!!.toInt() - (p1.subjectid?.toInt() ?: 0)
                            }
                            else -> {
                                0 - p1.subjectid!!.toInt()
                            }
                        }
                    }
                )
                // postValue works from whatever thread the callback runs on, and nothing is posted
                // when the query fails.
                normalTradeDataList.postValue(retList)
            }
        }
    }

    fun getDisableDataList() {
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        param["subjectstatus"] = "2"
        MyApplication.instance?.spotManager?.queryPaAreaSubject(param) { isSuc, ret, _ ->
            if (isSuc) {
                val retList = ret?.toArrayList()
                // Same ordering as the normal list, so both lists show subjects in ascending
                // subjectid order.
                retList?.sortWith(
                    Comparator { p0, p1 ->
                        when {
                            p0.subjectid != null -> {
                                p0.subjectid?.toInt()!! - (p1.subjectid?.toInt() ?: 0)
                            }
                            else -> {
                                0 - p1.subjectid!!.toInt()
                            }
                        }
                    }
                )
                disableTradeDataList.postValue(retList)
            }
        }
    }

    /**
     * Works on the list's current value, so an empty list is posted if that list has not loaded
     * yet. Any status other than "1" targets the disabled list.
     */
    fun setOnItemClick(subjectid: String, subjectstatus: String) {
        val instances = normalTradeDataList.value
        val disableInstances = disableTradeDataList.value
        val afterList = mutableListOf<PaAreaSubjectData>()
        if (subjectstatus == "1") {
            // With A clicked, tapping B yields A=0 and B=1, and tapping B again yields both 0, so
            // at most a toggle on the matched id survives.
            instances?.forEach {
                if (subjectid == it.subjectid) {
                    if (it.isClick == 0) {
                        // Copies give observers a new list of new items instead of changed ones.
                        afterList.add(it.copy(isClick = 1))
                    } else {
                        afterList.add(it.copy(isClick = 0))
                    }
                } else {
                    afterList.add(it.copy(isClick = 0))
                }
            }
            normalTradeDataList.postValue(afterList)
        } else {
            disableInstances?.forEach {
                if (subjectid == it.subjectid) {
                    if (it.isClick == 0) {
                        afterList.add(it.copy(isClick = 1))
                    } else {
                        afterList.add(it.copy(isClick = 0))
                    }
                } else {
                    afterList.add(it.copy(isClick = 0))
                }
            }
            disableTradeDataList.postValue(afterList)

        }
    }

    fun ermcpPaAreaSubjectReq(
        SubjectID: Long = 0L,
        SubjectName: String = "",
        AreaUserID: Long = 0L,
        OperateType: Int = 0,
        isSuccess: (Boolean) -> Unit
    ) {
        // Setting value directly requires this call to be made on the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The request runs in GlobalScope, so it is not cancelled when this ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.ermcpPaAreaSubjectReq(
                SubjectID,
                SubjectName,
                AreaUserID,
                OperateType
            ) { isSuc, error ->
                if (isSuc) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // On failure the caller gets no callback; only loadingDialogStatus reports the
                    // error.
                    isSuccess(true)
                } else {
                    // Falls back to the generic message when the error or its message is null.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
