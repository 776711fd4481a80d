/*
 * Backs the bargain apply screen. It loads a table's column definitions, then the bargain apply
 * rows, and publishes both through LiveData. It also sends cancel and agree/reject requests,
 * reporting their progress through one shared loading state. specifyDealTitle must run first,
 * because it starts the row query only after the header query succeeds.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.bargain

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.bargainapplystatus
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.WrTradeBargainApplyData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.netManage.base.InteractiveException

import com.blankj.utilcode.util.TimeUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class BargainViewModel : BaseViewModel() {

    /**
     * Set directly to in-flight on the calling thread, then updated with postValue from the
     * request callbacks. The request methods therefore have to be called on the main thread, while
     * their results may arrive on any thread.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    // 商议摊派头部
    val wrTradeBargainApplyTitleList = MutableLiveData<List<ColumnsData>>()

    // 商议摊派数据
    val wrTradeBargainApplyDataList = MutableLiveData<List<WrTradeBargainApplyData>>()

    // 取消议价弹窗
    val showCancelBargainDialog = MutableLiveData<Boolean>().apply { this.value = false }

    // 同意成交弹窗
    val showSureBargainDialog = MutableLiveData<Boolean>().apply { this.value = false }

    // 拒绝成交弹窗
    val showRefusedBargainDialog = MutableLiveData<Boolean>().apply { this.value = false }

    // 选择取消议价数据
    val selectCancelBargainData = MutableLiveData<WrTradeBargainApplyData>()

    /**
     * 撤销议价
     */
    fun wrBargainBackReq(
        WrBargainID: Long = 0L,
        isSuccess: (status: Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.getInstance()?.spotManager?.wrBargainBackReq(
                WrBargainID
            ) { isSus, error ->
                if (isSus) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is only ever invoked with true. On failure the caller gets no
                    // callback and sees the failure only through loadingDialogStatus.
                    isSuccess.invoke(true)
                } else {
                    // If error or its message is null, the fallback text "请求失败" is used.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 同意/拒绝成交
     */
    fun wrBargainNoAgreeReq(
        WrBargainID: Long = 0L,
        Status: Int = 0,
        isSuccess: (status: Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // One request serves both agree and reject, and Status is passed through unchanged to
            // choose between them.
            MyApplication.getInstance()?.spotManager?.wrBargainNoAgreeReq(
                WrBargainID,
                Status
            ) { isSus, error ->
                if (isSus) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    // Same failure handling as the cancel request: a null error or message falls
                    // back to "请求失败", and isSuccess is not called.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 商议摊派头部
     */
    fun specifyDealTitle(
        tableKey: String,
        wrtradeorderid: String,
        type: String,
        haswr: String
    ) {
        val map = mutableMapOf<String, String>()
        map["tableKey"] = tableKey
        // tableType is fixed at "3" here, so only tableKey varies between callers.
        map["tableType"] = "3"
        MyApplication.getInstance()?.commonManager?.queryTableDefine(map) { isSuccess, list, error ->
            if (isSuccess) {
                // Only the first returned table definition is used. A null or empty response
                // leaves mutableList null, which skips the sort and posts null as the header list.
                val mutableList = list?.firstOrNull()?.columns?.toArrayList()
                // Columns are ordered by ascending numeric orderindex, so "1" comes before "3" (1
                // - 3 = -2). A null orderindex on either side counts as 0.
                mutableList?.sortWith { o1, o2 -> (o1!!.orderindex?.let { Integer.parseInt(it) } ?: 0) - (o2!!.orderindex?.let { Integer.parseInt(it) } ?: 0) }

                // The header is posted before the row query starts. If the header query fails,
                // neither list changes.
                wrTradeBargainApplyTitleList.postValue(mutableList)

                /** 获取商议摊派右侧数据 */
                queryWrTradeBargainApply(wrtradeorderid, type, haswr)
            }
        }
    }

    /**
     * 商议摊派右侧数据
     */
    fun queryWrTradeBargainApply(
        wrtradeorderid: String,
        type: String,
        haswr: String
    ) {
        val map = mutableMapOf<String, String>()
        map["wrtradeorderid"] = wrtradeorderid
        map["haswr"] = haswr
        MyApplication.getInstance()?.warehouseManager?.queryWrTradeBargainApply(map) { isSuccess, list, error ->
            if (isSuccess) {
                // A null response becomes an empty list below, so the rows are always posted on
                // success.
                val mutableList = list?.toArrayList()
                // 按申请时间倒序
                mutableList?.sortWith { o1, o2 -> TimeUtils.string2Millis(o2!!.applytime).compareTo(TimeUtils.string2Millis(o1!!.applytime)) }
                wrTradeBargainApplyDataList.postValue(
                    getqueryWrTradeBargainApplyRightData(
                        mutableList ?: arrayListOf(),
                        type
                    )
                )
            }
        }
    }

    /**
     * 组装右侧显示数据，type为"1"时包含申请数量
     */
    fun getqueryWrTradeBargainApplyRightData(
        respData: List<WrTradeBargainApplyData>,
        type: String,
    ): List<WrTradeBargainApplyData> {
        // Builds each row's display cells in a fixed order. With type "1" the cells are quantity,
        // price, time and status, four in all. Any other type drops quantity, leaving three. The
        // caller's column headers must match this count.
        return respData.map {
            val list = arrayListOf<String>()
            if (type == "1") {
                // Any null field is shown as "-".
                list.add(it.applyqty?.isBlankString() ?: "-")
            }
            list.add(it.applyprice?.isBlankString() ?: "-")
            list.add(it.applytime?.isBlankString() ?: "-")
            // The raw status goes through bargainapplystatus for display. A null status also shows
            // "-".
            list.add(it.applystatus?.bargainapplystatus() ?: "-")

            // copy returns new items with cells filled in, leaving the items in respData unchanged.
            it.copy(
                cells = list
            )
        }
    }
}
