/*
 * Holds the review-setting screen's state: it loads the area audit config for the logged-in user
 * and saves audit flags. getSettingDataList asks the account manager for configs and posts the
 * first one to settingDataList. addReviewSetting turns nullable switch values into strings and
 * passes them to areaAuditConfigOperateReq. That method marks the save as in flight on
 * loadingDialogStatus, calls the customer manager from a global coroutine, and posts success or
 * failure to the same LiveData.
 */
package cn.taldevan.rma.view.base.home.reviewset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PaAreaAuditCfgData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.NetworkUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class ReviewSettingViewModel : BaseViewModel() {

    /**
     * The in-flight state is written with value on the caller's thread, and the outcome is written
     * with postValue from the callback.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Holds the first config of the last successful query; a failed or empty query posts nothing.
     */
    val settingDataList = MutableLiveData<PaAreaAuditCfgData>()

    /**
     * The state of the save that addReviewSetting sends, as the screen binds it.
     */
    val uiState: LiveData<TaskUiModel> get() = loadingDialogStatus

    /**
     * Null while the network state is not known; the screen only saves when it is true.
     */
    val isNetworkEnable: Boolean? get() = NetworkUtils.isConnected()

    /**
     * The JVM name is changed because the settingDataList property already creates a getter named
     * getSettingDataList.
     */
    @JvmName("getSettingDataList_2")
    fun getSettingDataList() {

        val map = mutableMapOf<String, String>()

        // If no login response is held, the chain yields null, and toString sends the text "null"
        // as userid.
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()

        // If the application or its account manager is null, no query is made and nothing is
        // posted.
        MyApplication.instance?.accountManager?.queryPaAreaAuditCfg(map) { isSuccess, data, error ->

            if (isSuccess && (data?.size ?: 0) > 0)
                // postValue lets the callback run on any thread; for example, a list of three
                // configs posts only the first.
                settingDataList.postValue(data?.get(0))

        }

    }


    fun areaAuditConfigOperateReq(
        CustomerAuditFlag: String = "",
        SpotContractAuditFlag: String = "",
        PointPriceAuditFlag: String = "",
        DeliveryAuditFlag: String = "",
        MoneyAuditFlag: String = "",
        InvoiceAuditFlag: String = "",
        BuyInAuditFlag: String = "",
        SellOutAuditFlag: String = "",
        ProduceInAuditFlag: String = "",
        ProduceOutAuditFlag: String = "",
        SgvtaratioAuditFlag: String = "",
        SgconvertratioAuditFlag: String = "",
        MgneedhedgeratioAuditFlag: String = "",
        CostratioAuditFlag: String = "",
        isSuccess: (Boolean) -> Unit
    ) {

        // This is set synchronously, so the method must be called from the main thread, because
        // LiveData.setValue throws on any other thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        // The request runs in GlobalScope, so its lifetime is not tied to this view model.
        GlobalScope.launch {

            MyApplication.instance?.customerManage?.let {

                it.areaAuditConfigOperateReq(
                    CustomerAuditFlag, SpotContractAuditFlag, PointPriceAuditFlag, DeliveryAuditFlag, MoneyAuditFlag,
                    InvoiceAuditFlag, BuyInAuditFlag, SellOutAuditFlag, ProduceInAuditFlag,
                    ProduceOutAuditFlag, SgvtaratioAuditFlag, SgconvertratioAuditFlag,
                    MgneedhedgeratioAuditFlag, CostratioAuditFlag
                ) { result, error ->

                    if (result) {

                        // The success state is posted before the caller's callback runs.
                        loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))

                        // The callback is called only on success; a failure is reported through
                        // loadingDialogStatus alone.
                        isSuccess(true)

                    } else {

                        // Falls back to a fixed message when the error or its message is null.
                        loadingDialogStatus.postValue(
                            TaskUiModel.failed(
                                InteractiveException(
                                    error?.message ?: "请求失败"
                                )
                            )
                        )

                    }

                }

            }
        }
    }

    /**
     * Saves the screen's switches (1 on, 0 off) in the screen's order; a flag still unknown is
     * sent empty, like a flag left out.
     */
    fun addReviewSetting(customer: Int?, spotContract: Int?, pointPrice: Int?, delivery: Int?, invoice: Int?,
                         money: Int?, buyIn: Int?, sellOut: Int?, produceIn: Int?, produceOut: Int?,
                         mgNeedHedgeRatio: Int?, sgVtaRatio: Int?, sgConvertRatio: Int?, costRatio: Int?) {
        // For example, 1 becomes "1", 0 becomes "0", and null becomes an empty string.
        fun flag(v: Int?) = v?.toString() ?: ""
        // Arguments are passed by name because money comes after invoice here but before it in
        // areaAuditConfigOperateReq, and the ratio flags are ordered differently too. The empty
        // trailing callback ignores the success signal.
        areaAuditConfigOperateReq(
            CustomerAuditFlag = flag(customer), SpotContractAuditFlag = flag(spotContract),
            PointPriceAuditFlag = flag(pointPrice), DeliveryAuditFlag = flag(delivery),
            MoneyAuditFlag = flag(money), InvoiceAuditFlag = flag(invoice), BuyInAuditFlag = flag(buyIn),
            SellOutAuditFlag = flag(sellOut), ProduceInAuditFlag = flag(produceIn),
            ProduceOutAuditFlag = flag(produceOut), SgvtaratioAuditFlag = flag(sgVtaRatio),
            SgconvertratioAuditFlag = flag(sgConvertRatio), MgneedhedgeratioAuditFlag = flag(mgNeedHedgeRatio),
            CostratioAuditFlag = flag(costRatio)
        ) {}
    }

}
