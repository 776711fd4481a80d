/*
 * Backs the performance template screen with LiveData that a UI observes: the plan template list
 * (fetched by market id), the step type list (fetched by user id) and two copies of the template's
 * step list. Step edits go through setPerformanceStepDataList, which always starts from the cached
 * step list. Adding, deleting and confirming update both copies, while plain edits change only the
 * cache until confirmed. The delete and save requests first set the loading status directly, then
 * post the outcome from the manager's callback.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrGoodsPerformanceStepData
import cn.taldevan.rma.global.data.WrPerformanceStepTypeData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class PerformanceTemplateViewModel : BaseViewModel() {

    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData()
    val permancePlanTmpDataList: MutableLiveData<List<PermancePlanTmpData>> = MutableLiveData()
    val wrPerformanceStepTypeDataList: MutableLiveData<List<WrPerformanceStepTypeData>> = MutableLiveData()
    val selectPerformaceData: MutableLiveData<PermancePlanTmpData> = MutableLiveData()
    /**
     * Step list the screen displays; it changes only on add, delete and confirm (operations 1, 2
     * and 4) or on a repost from queryWrPerformanceStepType.
     */
    val wrGoodsPerformanceStepDataList: MutableLiveData<List<WrGoodsPerformanceStepData>> = MutableLiveData()
    /**
     * Working copy of the steps that every operation reads from; operation 3 edits it alone so
     * pending changes stay hidden from the displayed list.
     */
    val wrGoodsPerformanceStepCashDataList: MutableLiveData<List<WrGoodsPerformanceStepData>> = MutableLiveData()


    /**
     * Builds a fresh list of copies: the item with the given autoid has isClick flipped and every
     * other item gets 0. For example, with A(1) and B(0), clicking B gives A(0) and B(1), and
     * clicking A again gives A(0) and B(0). Nothing happens while the list has no value.
     */
    fun setOnItemClick(autoid: String){
        val resultList = ArrayList<PermancePlanTmpData>()
        permancePlanTmpDataList.value?.forEach {
            if (it.autoid == autoid) {
                if (it.isClick == 1){
                    resultList.add(it.copy(isClick = 0))
                }else{
                    resultList.add(it.copy(isClick = 1))
                }

            }else{
                resultList.add(it.copy(isClick = 0))
            }
        }
        // postValue applies the list later on the main thread, so reading
        // permancePlanTmpDataList.value right after this call may still return the old list.
        permancePlanTmpDataList.postValue(resultList)
    }


    fun delPerformancePlanTemplateReq(autoid: Long,isSuccess: (Boolean) -> Unit) {
        // Uses setValue, so this method must be called on the main thread. The callback below may
        // run elsewhere and therefore uses postValue.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.performanceManager?.delPerformancePlanTemplateReq(autoid){ isTrue, e ->
                if (isTrue) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is called only on success. On failure the caller learns the
                    // outcome only through loadingDialogStatus, with the error message or an empty
                    // text.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "")))
                }
            }
        }
    }
    fun performancePlanTemplateReq(
        autoid: Long = 0,
        templatename: String = "",
        performancesteps: List<ManageServiceMI3.EPerformanceStepTemplateInfo>,
        userid: Long = 0,
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // The numeric literals are passed to the manager unchanged on every call, and only the
            // id, name, steps and user id come from the caller. As with the delete request,
            // isSuccess fires only when the call succeeds.
            MyApplication.instance?.performanceManager?.performancePlanTemplateReq(autoid, templatename,1,2, performancesteps,userid, 2){ isTrue, e ->
                if (isTrue) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "")))
                }
            }
        }
    }

    //Step type "2" is only offered once a step of type "1" exists
    fun getSelectPerformanceDataList(): List<WrPerformanceStepTypeData> {
        // Finds the first cached step with type "1". When none exists, the null result makes
        // isNullOrEmpty true and type "2" is filtered out. For example, cached types ["3"] hide
        // "2", while ["1","3"] offer every type.
        val isFirstStep = wrGoodsPerformanceStepCashDataList.value?.find { it.steptypeid == "1" }
        val dataList = wrPerformanceStepTypeDataList.value
        val resultList = ArrayList<WrPerformanceStepTypeData>()
        if (isFirstStep?.steptypeid.isNullOrEmpty()) {
            dataList?.forEach {
                if (it.steptypeid != "2") {
                    resultList.add(it)
                }
            }
        } else {
            dataList?.forEach {
                resultList.add(it)
            }
        }
        return resultList
    }

    /**
     * Scans the whole list and keeps the last match. It returns an empty string when nothing
     * matches or no types are loaded yet.
     */
    fun getPerformanceNameById(steptypeid: String): String {
        var performanceName = ""
        wrPerformanceStepTypeDataList.value?.forEach {
            if (it?.steptypeid == steptypeid) {
                performanceName = it.steptypename ?: ""
            }
        }
        return performanceName
    }

    /**
     * Operation codes: "1" appends a step, "2" removes one and renumbers the rest, "3" edits the
     * cache only, and "4" edits and publishes to both lists. Any other code posts nothing.
     */
    fun setPerformanceStepDataList(
        operationType: String,
        stepindex: String,
        steptypename: String = "",
        stepValue: String = "",
        stepdays: String = "",
        steptypeid: String = ""
    ) {
        val cashDataList = wrGoodsPerformanceStepCashDataList.value?.toArrayList()
        val dataList = wrGoodsPerformanceStepDataList.value?.toArrayList()
        val resultList = ArrayList<WrGoodsPerformanceStepData>()
        //operationType 操作类型 1 添加 2 删除 3 修改缓存数据  4 确认修改回显缓存数据

        when (operationType) {
            "1" -> {
                if (!cashDataList.isNullOrEmpty()) {
                    cashDataList.forEach {
                        resultList.add(it)
                    }
                }
                // Only stepindex is set on the new step, so the caller chooses its index. Type,
                // value and days are filled in later through operations 3 or 4.
                resultList.add(WrGoodsPerformanceStepData(stepindex = stepindex))
                wrGoodsPerformanceStepDataList.postValue(resultList)
                wrGoodsPerformanceStepCashDataList.postValue(resultList)
            }
            "2" -> {
                if (!cashDataList.isNullOrEmpty()) {
                    cashDataList.forEach {
                        if (stepindex != it.stepindex) {
                            resultList.add(
                                it.copy(
                                    stepindex = resultList.size.toString()
                                )
                            )
                        }
                    }
                }
                wrGoodsPerformanceStepDataList.postValue(resultList)
                wrGoodsPerformanceStepCashDataList.postValue(resultList)
            }
            "3" -> {
                if (!cashDataList.isNullOrEmpty()) {
                    cashDataList.forEach {
                        if (it.stepindex == stepindex) {
                            // An empty argument keeps the stored value, so a field cannot be
                            // cleared to an empty string through this call. A stored null becomes
                            // an empty string.
                            val stepTypeNameCash = if (steptypename.isEmpty()) (it.steptypename ?: "") else steptypename
                            val stepValueCash = if (stepValue.isEmpty()) (it.stepvalue ?: "") else stepValue
                            val stepdaysCash = if (stepdays.isEmpty()) (it.stepdays ?: "") else stepdays
                            val steptypeidCash = if (steptypeid.isEmpty()) (it.steptypeid ?: "") else steptypeid
                            resultList.add(
                                it.copy(
                                    stepindex = stepindex,
                                    steptypename = stepTypeNameCash,
                                    stepvalue = stepValueCash,
                                    stepdays = stepdaysCash,
                                    steptypeid = steptypeidCash
                                )
                            )
                        } else {
                            resultList.add(it)
                        }
                    }
                }
                // Only the cache is posted, so the displayed list keeps its old values until
                // operation 4 confirms them.
                wrGoodsPerformanceStepCashDataList.postValue(resultList)

            }
            "4" -> {
                if (!cashDataList.isNullOrEmpty()) {
                    cashDataList.forEach {
                        if (it.stepindex == stepindex) {
                            val stepTypeName = if (steptypename.isEmpty()) (it.steptypename ?: "") else steptypename
                            // These locals shadow the parameters of the same names. The merge rule
                            // matches operation 3, but here both lists are posted.
                            val stepValue = if (stepValue.isEmpty()) (it.stepvalue ?: "") else stepValue
                            val stepdays = if (stepdays.isEmpty()) (it.stepdays ?: "") else stepdays
                            val steptypeid = if (steptypeid.isEmpty()) (it.steptypeid ?: "") else steptypeid
                            resultList.add(
                                it.copy(
                                    stepindex = stepindex,
                                    steptypename = stepTypeName,
                                    stepvalue = stepValue,
                                    stepdays = stepdays,
                                    steptypeid = steptypeid
                                )
                            )
                        } else {
                            resultList.add(it)
                        }
                    }
                }
                wrGoodsPerformanceStepDataList.postValue(resultList)
                wrGoodsPerformanceStepCashDataList.postValue(resultList)
            }
        }

    }

    fun queryWrPerformanceStepType() {
        val serializableMap: MutableMap<String, String> = mutableMapOf()
        // Falls back to an empty user id when no login response is present.
        var userid = GlobalDataCollection.instance?.loginRsp?.userID?.toString() ?: ""
        serializableMap["userid"] = userid
        MyApplication.instance?.performanceManager?.queryWrPerformanceStepType(serializableMap) { isTrue, dataList, e ->
            if (isTrue) {
                wrPerformanceStepTypeDataList.postValue(dataList)
                // Reposts the current step list unchanged so its observers run again after the
                // step types arrive, since step names are looked up from the type list.
                wrGoodsPerformanceStepDataList.postValue(wrGoodsPerformanceStepDataList.value)
            }
        }
    }

    fun queryPermancePlanTmp() {
        val serializableMap: MutableMap<String, String> = mutableMapOf()
        var marketid = GlobalDataCollection.instance?.getMaketidByTrademode(17).toString()
        serializableMap["marketid"] = marketid
        // On failure nothing is posted and the error is ignored, so the previous template list
        // stays in place.
        MyApplication.instance?.performanceManager?.queryPermancePlanTmp(serializableMap) { isTrue, dataList, e ->
            if (isTrue) {
                permancePlanTmpDataList.postValue(dataList)
            }
        }
    }

}
