/*
 * Drives a warehouse-receipt financing screen. It sends key/value request maps to the app's
 * financial and common managers and posts each successful result into LiveData that the view
 * observes. queryApplicationTitle and queryContractTitle load a table definition and sort its
 * columns first, and only then request the matching rows, so a screen gets its titles before its
 * rows. getApplicationRightData and getContractRightData turn each row into display strings whose
 * order must match the columns. The three action requests set loadingDialogStatus to in-flight at
 * once, then post success or failure from the manager's callback, while a failed query posts
 * nothing and keeps the old value.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.WrBuybackDetailData
import cn.taldevan.rma.global.data.WrFactorTypeInfoExData
import cn.taldevan.rma.global.data.WrFinanceBuyApplyData
import cn.taldevan.rma.global.data.WrScfContractData
import cn.taldevan.rma.global.data.WrScfContractInterestData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toWanPercentage
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class FinanceManagementViewModel : BaseViewModel() {

    /**
     * The action methods set this with value, which LiveData allows only on the main thread, so
     * callers must invoke them there; their callbacks switch to postValue.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * 申请融资 标题
     */
    val applyTitle = MutableLiveData<List<ColumnsData>>()

    /**
     * 申请融资 数据
     */
    val applyDataList = MutableLiveData<List<WrFinanceBuyApplyData>>()

    /**
     * 融资合约 标题
     */
    val contractTitle = MutableLiveData<List<ColumnsData>>()

    /**
     * 融资合约 数据
     */
    val contractDataList = MutableLiveData<List<WrScfContractData>>()

    /**
     * 仓单要素类型信息列表
     */
    val wrFactorTypeInfoExDataList = MutableLiveData<List<WrFactorTypeInfoExData>>()

    /**
     * 撤消 弹窗
     */
    val showCancelDialog = MutableLiveData<Boolean>().apply { value = false }

    /**
     * 撤消 数据
     */
    val selectCancelData = MutableLiveData<WrFinanceBuyApplyData>()

    /**
     * 仓单回购明细
     */
    val wrBuybackDetailDataList = MutableLiveData<List<WrBuybackDetailData>>()

    /**
     * 融资利息信息查询
     */
    val wrScfContractInterestDataList = MutableLiveData<List<WrScfContractInterestData>>()

    /**
     * 根据合约查询融资利息
     */
    fun queryWrScfContractInterest(scfcontractid: String) {

        val reqMap = mutableMapOf<String, String>()
        reqMap["scfcontractid"] = scfcontractid

        // If MyApplication.instance or its financialManager is null, the safe call skips the
        // request and nothing is ever posted.
        MyApplication.instance?.financialManager?.queryWrScfContractInterest(reqMap) { success, respData, errorInfo ->

            if (success) {
                wrScfContractInterestDataList.postValue(respData)
            }

        }

    }

    /**
     * 根据合约查询回购明细
     */
    fun queryWrBuybackDetail(scfcontractid: String) {

        val reqMap = mutableMapOf<String, String>()
        reqMap["scfcontractid"] = scfcontractid
        MyApplication.instance?.financialManager?.queryWrBuybackDetail(reqMap) { success, respData, errorInfo ->

            if (success) {
                wrBuybackDetailDataList.postValue(respData)
            }

        }

    }

    /**
     * 查询仓单要素类型信息
     */
    fun queryWrFactorTypeInfoEx(wrfactortypeid: String) {

        val reqMap = mutableMapOf<String, String>()
        reqMap["wrfactortypeid"] = wrfactortypeid

        MyApplication.instance?.financialManager?.queryWrFactorTypeInfoEx(reqMap) { success, respData, errorInfo ->

            if (success) {
                wrFactorTypeInfoExDataList.postValue(respData)
            }

        }
    }

    /**
     * 查询融资申请列表 Title
     */
    fun queryApplicationTitle(tableKey: String) {

        val reqMap = mutableMapOf<String, String>()
        reqMap["tableKey"] = tableKey
        // Both title queries send tableType "3"; only tableKey tells the application and contract
        // tables apart.
        reqMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(reqMap) { success, respData, errorInfo ->
            if (success) {

                // Only the first table definition in the response is used. A null or empty
                // response leaves mData null, and that null is posted to applyTitle.
                val mData = respData?.firstOrNull()?.columns?.toArrayList()

                // 按 orderindex 排序，无序号时视为 0
                mData?.sortWith(Comparator { t1, t2 ->

                    (t1.orderindex?.toInt() ?: 0) - (t2.orderindex?.toInt() ?: 0)
                })

                applyTitle.postValue(mData)

                // Rows are requested only after the titles succeed, so a failed title query also
                // leaves applyDataList unset.
                queryWrFinanceBuyApply()

            }
        }
    }

    /**
     * 仓单融资申请列表查询
     */
    fun queryWrFinanceBuyApply() {

        val reqMap = mutableMapOf<String, String>()
        // If the instance, loginRsp or userID is null, the key gets the text "null" from toString
        // rather than being left out.
        reqMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()

        MyApplication.instance?.financialManager?.queryWrFinanceBuyApply(reqMap) { success, respData, errorInfo ->

            if (success) {
                // A null response is treated as an empty list, so observers get an empty list
                // instead of null.
                applyDataList.postValue(getApplicationRightData(respData ?: mutableListOf()))
            }
        }
    }

    /**
     * 获取 融资申请列表 右侧数据
     */
    fun getApplicationRightData(respData: List<WrFinanceBuyApplyData>): List<WrFinanceBuyApplyData> {
        val mData: MutableList<WrFinanceBuyApplyData> = mutableListOf()

        for (d in respData) {

            // Builds ten strings in the column order used by applyTitle. Missing text fields
            // become "-".
            val list: MutableList<String> = mutableListOf()
            list.add(d.tradeamount ?: "-")
            list.add(d.wrtypename ?: "-")
            // The quantity is joined straight to the unit name enumdicname with no separator, e.g.
            // orderqty 100 followed by the unit text.
            list.add(d.orderqty.toString() + d.enumdicname)
            list.add(d.financingdays ?: "-")
            list.add(d.freezebuymargin ?: "-")

            // In mode "3" a rate of 5 shows as "5元/" plus the unit name. Modes "1" and "2" format
            // the rate through toPercentage and toWanPercentage. Any other mode gives an empty
            // string, not "-".
            val interestStr = when {
                d.interestratemode == "3" -> d.interestrate.toString() + "元/" + d.enumdicname
                d.interestratemode == "1" -> d.interestrate?.toPercentage() ?: "-"
                d.interestratemode == "2" -> d.interestrate?.toWanPercentage() ?: "-"
                else -> ""
            }

            list.add(interestStr)

            // Only "1" shows 日结. Every other value, null included, shows 月结.
            val interestSettleMode = if (d.interestsettlemode == "1") "日结" else "月结"

            list.add(interestSettleMode)
            list.add(d.interestminlen ?: "-")
            list.add(d.financename ?: "-")
            list.add(d.applydate ?: "-")

            // copy keeps every other field of the row and attaches the display strings, so the
            // input list is left as it was.
            mData.add(d.copy(list = list))
        }
        return mData
    }

    /**
     * 查询融资合约列表 Title
     */
    fun queryContractTitle(tableKey: String) {

        val reqMap = mutableMapOf<String, String>()
        reqMap["tableKey"] = tableKey
        reqMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(reqMap) { success, respData, errorInfo ->
            if (success) {

                val mData = respData?.firstOrNull()?.columns?.toArrayList()

                // 按 orderindex 排序，无序号时视为 0
                mData?.sortWith(Comparator { t1, t2 ->

                    (t1.orderindex?.toInt() ?: 0) - (t2.orderindex?.toInt() ?: 0)
                })

                contractTitle.postValue(mData)

                queryWrScfContract()

            }
        }
    }

    /**
     * 仓单融资合约查询
     */
    fun queryWrScfContract() {

        val reqMap = mutableMapOf<String, String>()
        reqMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()

        MyApplication.instance?.financialManager?.queryWrScfContract(reqMap) { success, respData, errorInfo ->

            if (success) {
                contractDataList.postValue(getContractRightData(respData ?: mutableListOf()))
            }
        }
    }

    /**
     * 获取 融资合约 右侧数据
     */
    fun getContractRightData(respData: List<WrScfContractData>): List<WrScfContractData> {
        val mData: MutableList<WrScfContractData> = mutableListOf()

        for (d in respData) {

            // Builds eleven strings for the contract columns. The three quantities (wrqty,
            // remaining and buyback positions) all use the same unit name enumdicname.
            val list: MutableList<String> = mutableListOf()
            list.add(d.lenderamount ?: "-")
            list.add(d.wrtypename ?: "-")
            list.add(d.wrqty.toString() + d.enumdicname)
            list.add(d.remainamount ?: "-")
            list.add(d.remainwrpositionqty.toString() + d.enumdicname)
            list.add(d.buybackwrpositionqty.toString() + d.enumdicname)
            list.add(d.closeinterest ?: "-")
            list.add(d.unpaidinterest ?: "-")
            list.add(d.interestdebt ?: "-")
            list.add(d.lenderusername ?: "-")
            list.add(d.deadline ?: "-")

            // As with applications, each contract row is copied with its display list attached.
            mData.add(d.copy(list = list))
        }
        return mData
    }

    /**
     * 仓单融资回购
     */
    fun warehouseRepurchaseReq(
        marketid: Int = 0, ExtBusinessID: Long = 0, SCFContractID: Long = 0, SCFContractType: Int = 0, WRPositionQty: Long = 0, isSuccess: (Boolean) -> Unit
    ) {
        // Set synchronously before the coroutine starts, so the loading state is in place before
        // the request goes out.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            // The coroutine only starts the manager call. The outcome arrives later through the
            // callback, which is why the results below use postValue.
            MyApplication.instance?.financialManager?.warehouseRepurchaseReq(marketid, ExtBusinessID, SCFContractID, SCFContractType, WRPositionQty) { success, error ->

                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is invoked only on success. On failure the caller gets no callback
                    // and learns of it only through loadingDialogStatus.
                    isSuccess.invoke(true)
                } else {
                    // The error's message is shown when there is one; otherwise the generic 请求失败
                    // text is used.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 融资欠款还款
     */
    fun paymentArrearsReq(
        marketid: Int = 0, ExtBusinessID: Long = 0, SCFContractID: Long = 0, SCFContractType: Int = 0, isSuccess: (Boolean) -> Unit
    ) {
        // The same loading flow as the repurchase request, but no position quantity is sent.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.instance?.financialManager?.paymentArrearsReq(marketid, ExtBusinessID, SCFContractID, SCFContractType) { success, error ->

                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 融资买入申请作废
     */
    fun wRTradeFinanceBuyCancelReq(
        marketid: Int = 0, AccountID: Long = 0, FinanceApplyID: Long = 0, isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            // The application to cancel is identified by its account and FinanceApplyID. On
            // success the caller is expected to refresh the application list through isSuccess.
            MyApplication.instance?.financialManager?.wRTradeFinanceBuyCancelReq(marketid, AccountID, FinanceApplyID) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)

                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
