/*
 * Backs the performance (履约) screens with LiveData. Two chains load the lists: queryBuyTitle and
 * querySellTitle each fetch column definitions, post them sorted, then load that side's plans.
 * Each plan is turned into a fixed-order list of display strings and posted. Step queries post
 * either one step or the whole step list for a plan. The four request methods (delay, manual
 * confirm, breach, activate) share loadingDialogStatus: they set it to in-flight, then post
 * success or failure when the manager's callback returns.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.global.data.WrPerformancePlanStepData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.performancestatus
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class PerformanceInformationViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>() //loadingDialog状态变化

    //买家履约信息
    val buyPerformanceInformationTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * Buyer-side plans, each a copy whose tableValues is filled by
     * getqueryPerformancePlanRightData.
     */
    val buyPerformanceInformationDataList = MutableLiveData<List<PerformancePlanData>>()

    //卖家履约信息
    val sellPerformanceInformationTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * Seller-side plans, each a copy whose tableValues is filled by
     * getquerySellPerformancePlanRightData.
     */
    val sellPerformanceInformationDataList = MutableLiveData<List<PerformancePlanData>>()

    //履约计划列表
    val wrPerformancePlanStepDataList = MutableLiveData<List<WrPerformancePlanStepData>>()
    /**
     * Holds only the first step returned by queryWrPerformancePlanStep; an empty or failed
     * response leaves the previous value in place.
     */
    val wrPerformancePlanStepData = MutableLiveData<WrPerformancePlanStepData>()

    /**
     * Starts as false so observers read a defined value before anything sets it.
     */
    val showsDialog = MutableLiveData<Boolean>().apply { value = false }

    val selectPickUpgoodsData = MutableLiveData<PerformancePlanData>()

    /**
     * 查询提货履约
     */
    fun queryWrPerformancePlanStep(data: PerformancePlanData) {
        // A null plan id or step id is sent as an empty string, not left out of the map.
        val queryMap = mutableMapOf<String, String>()
        queryMap["planid"] = data.performanceplanid ?: ""
        queryMap["curstepid"]= data.curstepid ?: ""
        MyApplication.instance?.performanceManager?.queryWrPerformancePlanStep(queryMap) { isSuccess, respData, _ ->
            if (isSuccess && (respData?.size ?: 0) > 0) {
                // The size check means an empty result never overwrites the current step.
                wrPerformancePlanStepData.postValue(respData?.get(0))
            }
        }
    }

    /**
     * 查询履约计划列表
     */
    fun queryWrPerformancePlanStepList(data: PerformancePlanData) {
        // Uses the same manager call as queryWrPerformancePlanStep but sends no curstepid, and
        // keeps the whole list instead of its first item.
        val queryMap = mutableMapOf<String, String>()
        queryMap["planid"] = data.performanceplanid ?: ""
        MyApplication.instance?.performanceManager?.queryWrPerformancePlanStep(queryMap) { isSuccess, respData, _ ->
            if (isSuccess) {
                // Posted on any success, so a null or empty list also replaces what observers
                // hold.
                wrPerformancePlanStepDataList.postValue(respData)
            }
        }
    }

    /**
     * 获取列表的标题 初始化买入列表
     */
    fun queryBuyTitle(tableKey: String) {
        val queryInitMap = mutableMapOf<String, String>()
        queryInitMap["tableKey"] = tableKey
        // Both title loaders send the same tableType, "3"; only tableKey tells the buy table from
        // the sell table.
        queryInitMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(queryInitMap) { isSuccess, respData, _ ->
            if (isSuccess) {
                // Only the first table definition is used; if there is none, newList is null and
                // null is posted as the title list.
                val respData1 = respData?.firstOrNull()

                val newList = respData1?.columns?.toArrayList()
                // Sorts ascending by the numeric orderindex. For orderindex 3 vs 1 the comparator
                // gives 2, so the column with 1 comes first; a null on either side counts as 0.
                newList?.sortWith { contract1, contract2 ->
                    (contract1.orderindex?.toInt() ?: 0) - (contract2.orderindex?.toInt() ?: 0)
                }

                //值显示在界面
                buyPerformanceInformationTitle.postValue(newList)

                // The buyer plans load only after the titles succeed; if the title query fails, no
                // plan query is sent.
                queryPerformancePlan()
            }
        }
    }

    /**
     * 查询转贸计划买家列表
     */
    fun queryPerformancePlan() {
        val query = mutableMapOf<String, String>()
        // If no login response is held, Kotlin's toString on null sends the text "null" as the
        // user id.
        query["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        query["buyorsell"] = "0"   //买:0
        MyApplication.instance?.performanceManager?.queryPerformancePlan(query) { isSuccess, respData, _ ->
            if (isSuccess) {
                // A null response becomes an empty list, so observers get an empty list rather
                // than null.
                buyPerformanceInformationDataList.postValue(getqueryPerformancePlanRightData(respData ?: arrayListOf()))
            }
        }
    }

    /**
     * 处理界面列表显示数据
     */
    fun getqueryPerformancePlanRightData(respData: List<PerformancePlanData>): List<PerformancePlanData> {
        // Builds new items and does not change respData; empty input gives an empty list.
        val newData = mutableListOf<PerformancePlanData>()

        respData.forEach {
            // The values go in a fixed order of 14 entries, so adding or moving one shifts the
            // position of every later value.
            val dataValue = mutableListOf<String>()

            //仓库名称
            dataValue.add(it.warehousename?.let { it1 -> isBlankString(it1) } ?: "-")

            //履约类型   (1-交货 2-仓单)
            dataValue.add(
                when {
                    // Example: type "2" with haswr "0" shows 仓单预售; type "2" with any other haswr,
                    // null included, shows 仓单贸易; a null or unknown type shows 其他.
                    it.performancetype == "1" -> {
                        "交收"
                    }

                    it.performancetype == "2" -> {
                        if (it.haswr == "0") {
                            "仓单预售"
                        } else {
                            "仓单贸易"
                        }
                    }

                    else -> {
                        "其他"
                    }
                }
            )

            //履约月份
            dataValue.add(it.activatemonth?.let { it1 -> isBlankString(it1) } ?: "-")

            //付款类型
            ("${if (it.paymenttype == "1"){"冻结"}else{"扣款"}}").apply {
                // Only paymenttype "1" shows 冻结; every other value, null included, shows 扣款.
                dataValue.add(this)
            }

            //冻结金额
            dataValue.add(it.buyerfreezeamount ?: "-")

            //剩余冻结金额
            if (it.buyorsell == "0"){
                // The side comes from each item's own buyorsell field, not from the "0" sent in
                // the query: "0" shows the buyer's remaining frozen amount, any other value shows
                // the seller's.
                dataValue.add(it.buyerfreezeamountremain ?: "-")
            }else{
                dataValue.add(it.sellerfreezeamountremain ?: "-")
            }

            //履约数量
            dataValue.add(it.amount?.let { it1 -> isBlankString(it1) } ?: "-")

            //货款
            dataValue.add(it.buypaidamount?.let { it1 -> isBlankString(it1) } ?: "-")

            //溢短金额
            dataValue.add(it.overshortamount?.let { it1 -> isBlankString(it1) } ?: "-")

            //转贸合同
            dataValue.add(it.relatedorderid?.let { it1 -> isBlankString(it1) } ?: "-")

            //卖家
            dataValue.add(it.sellusername?.let { it1 -> isBlankString(it1) } ?: "-")

            //履约状态
            dataValue.add(it.performancestatus?.let { it1 -> performancestatus(it1) } ?: "-")

            //当前执行步骤
            dataValue.add(it.curstepname?.let { it1 -> isBlankString(it1) } ?: "-")

            //创建时间
            dataValue.add(it.createtime?.let { it1 -> isBlankString(it1) } ?: "-")

           // The data class copy keeps every other field of the plan and swaps in the new display
           // values.
           newData.add(it.copy(tableValues = dataValue))
        }

        return newData
    }


    /**
     * 获取列表的标题 初始化卖出列表
     */
    fun querySellTitle(tableKey: String) {
        // Same steps as queryBuyTitle, but for the seller table; the results go to the sell
        // LiveData.
        val queryInitMap = mutableMapOf<String, String>()
        queryInitMap["tableKey"] = tableKey
        queryInitMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(queryInitMap) { isSuccess, respData, _ ->
            if (isSuccess) {
                val respData1 = respData?.firstOrNull()

                val newList = respData1?.columns?.toArrayList()
                // Same ascending sort by orderindex as the buyer titles, with null counted as 0.
                newList?.sortWith { contract1, contract2 ->
                    (contract1.orderindex?.toInt() ?: 0) - (contract2.orderindex?.toInt() ?: 0)
                }

                //值显示在界面
                sellPerformanceInformationTitle.postValue(newList)

                // Runs only after the seller titles succeed, so the seller plans are never loaded
                // without their columns.
                querySellPerformancePlan()
            }
        }
    }

    /**
     * 查询转贸计划卖家列表
     */
    fun querySellPerformancePlan() {
        val query = mutableMapOf<String, String>()
        query["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Asks the server for plans where the user is the seller; the buyer query sends "0"
        // instead.
        query["buyorsell"] = "1"   //卖:1
        MyApplication.instance?.performanceManager?.queryPerformancePlan(query) { isSuccess, respData, _ ->
            if (isSuccess) {
                // A null response is mapped to an empty list before it is converted.
                sellPerformanceInformationDataList.postValue(getquerySellPerformancePlanRightData(respData ?: arrayListOf()))
            }
        }
    }

    /**
     * 处理界面列表显示数据
     */
    fun getquerySellPerformancePlanRightData(respData: List<PerformancePlanData>): List<PerformancePlanData> {
        // Keeps the same 14 positions as the buyer version, but always shows the seller's freeze
        // amounts and the buyer's name instead of the seller's.
        val newData = mutableListOf<PerformancePlanData>()

        respData.forEach {
            // The freeze amount, remaining amount, quantity and payment values are added raw,
            // without isBlankString; only null becomes "-".
            val dataValue = mutableListOf<String>()

            //仓库名称
            dataValue.add(it.warehousename?.let { it1 -> isBlankString(it1) } ?: "-")

            //履约类型   (1-交货 2-仓单)
            dataValue.add(
                when {
                    it.performancetype == "1" -> {
                        "交收"
                    }

                    it.performancetype == "2" -> {
                        if (it.haswr == "0") {
                            "仓单预售"
                        } else {
                            "仓单贸易"
                        }
                    }

                    else -> {
                        "其他"
                    }
                }
            )

            //履约月份
            dataValue.add(it.activatemonth?.let { it1 -> isBlankString(it1) } ?: "-")

            //付款类型
            ("${if (it.paymenttype == "1"){"冻结"}else{"扣款"}}").apply {
                dataValue.add(this)
            }

            //冻结金额
            dataValue.add(it.sellerfreezeamount ?: "-")

            //剩余冻结金额
            dataValue.add(it.sellerfreezeamountremain ?: "-")

            //履约数量
            dataValue.add(it.amount ?: "-")

            //货款
            dataValue.add(it.buypaidamount ?: "-")

            //溢短金额
            dataValue.add(it.overshortamount?.let { it1 -> isBlankString(it1) } ?: "-")

            //转贸合同
            dataValue.add(it.relatedorderid?.let { it1 -> isBlankString(it1) } ?: "-")

            //买家
            dataValue.add(it.buyusername?.let { it1 -> isBlankString(it1) } ?: "-")

            //履约状态
            dataValue.add(it.performancestatus?.let { it1 -> performancestatus(it1) } ?: "-")

            //当前执行步骤
            dataValue.add(it.curstepname?.let { it1 -> isBlankString(it1) } ?: "-")

            //创建时间
            dataValue.add(it.createtime?.let { it1 -> isBlankString(it1) } ?: "-")

            // Each output item is a copy, so the input list stays as it was.
            newData.add(it.copy(tableValues = dataValue))
        }

        return newData
    }

    /**
     * 顺延提货应用
     * @param marketid 交易市场id
     * @param PerformancePlanStepID 履约计划步骤id
     * @param delaydays 顺延天数
     * @param applicant 申请人
     * @param applyremark 申请备注
     * @param isSuccess 请求成功的回调
     */
    fun performanceDelayApplyReq(
        marketid: Long = 0,
        PerformancePlanStepID: Long = 0,
        delaydays: Int = 0,
        applicant: Long = 0,
        applyremark: String = "",
        isSuccess: (Boolean) -> Unit
    ) {
        // LiveData.setValue must run on the main thread, so this method must be called there; the
        // result is posted later with postValue, which is allowed from any thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        // The GlobalScope coroutine is not tied to this ViewModel, so the request keeps running
        // after the screen is gone; if performanceManager is null, nothing is sent and the status
        // stays in-flight.
        GlobalScope.launch {
            MyApplication.instance?.performanceManager?.performanceDelayApplyReq(
                marketid,
                PerformancePlanStepID,
                delaydays,
                applicant,
                applyremark
            ) { code, msg ->
                if (code){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is called only with true and only on success; on failure the
                    // caller is not called, and loadingDialogStatus alone reports the error.
                    isSuccess.invoke(true)
                }else{
                    // Uses the message from msg when there is one; otherwise it shows 请求失败.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
                }
            }
        }
    }


    /**
     * 手工确认请求
     * @param marketid 交易市场id
     * @param PerformancePlanStepID 履约计划步骤id
     * @param OverShortAmount 溢短金额
     * @param PerformanceExecuteSide 履约执行方
     * @param isSuccess 请求成功的回调
     */
    fun performanceManualConfirmReq(
        marketid: Long = 0,
        PerformancePlanStepID: Long = 0,
        OverShortAmount: Double = 0.0,
        PerformanceExecuteSide: Int = 0,
        StepRemark: String = "",
        OverShortQty: Double = 0.0,
        ExpressFee: Double = 0.0,   //快递费
        isSuccess: (Boolean) -> Unit
    ) {
        // Same in-flight, then success or failure pattern as performanceDelayApplyReq, set on the
        // main thread before the coroutine starts.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.instance?.performanceManager?.performanceManualConfirmReq(
                marketid,
                PerformancePlanStepID,
                OverShortAmount,
                PerformanceExecuteSide,
                StepRemark,
                OverShortQty,
                ExpressFee
            ) { code, msg ->
                if (code){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // Runs on whatever thread delivers the manager's callback, which need not be
                    // the main thread, so UI work in isSuccess may need to switch threads.
                    isSuccess.invoke(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 申请转贸合同违约
     * @param marketid 交易市场id
     * @param PerformancePlanID 履约计划id
     * @param BreachType 违约类型
     * @param Applicant 申请人
     * @param ApplyRemark 申请理由
     * @param Attachment 附件
     * @param isSuccess 请求成功的回调
     */
    fun performanceContractedApplyReq(
        marketid: Long = 0,
        PerformancePlanID: Long = 0,
        BreachType: Int = 0,//违约类型
        Applicant: Long = 0,   //申请人
        ApplyRemark: String = "",  //申请理由
        Attachment: String = "",  //附件
        isSuccess: (Boolean) -> Unit
    ) {
        // Marks the shared dialog status as busy before the breach application is sent.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.instance?.performanceManager?.performanceContractedApplyReq(
                marketid,
                PerformancePlanID,
                BreachType,
                Applicant,
                ApplyRemark,
                Attachment
            ) { code, msg ->
                if (code){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // Signals the caller only after success has been posted.
                    isSuccess.invoke(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 激活履约请求
     * @param marketid 交易市场id
     * @param PerformancePlanID 履约计划id
     * @param ApplyAccountID 申请用户ID
     * @param isSuccess 请求成功的回调
     */
    fun performanceActivateReq(
        marketid: Int = 0,
        PerformancePlanID: Long = 0,
        ApplyAccountID: Long = 0,
        isSuccess: (Boolean) -> Unit
    ) {
        // Same loading-status pattern as the other request methods, but marketid is an Int here.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.instance?.performanceManager?.PerformanceActivateReq(
                marketid,
                PerformancePlanID,
                ApplyAccountID
            ) { code, msg ->
                if (code){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // As in the other request methods, the caller is not called on failure.
                    isSuccess.invoke(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(msg?.message ?: "请求失败")))
                }
            }
        }
    }
}
