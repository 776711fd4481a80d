/*
 * ViewModel for the main screen that exposes LiveData for the loading dialog, the user account and
 * the recomputed account data. Logout, quote queries and the account fetch go through managers on
 * MyApplication and report back through callbacks. A successful quote query leads to
 * resetAccountData, which recomputes the shared account data in GlobalDataCollection and posts it.
 */
package cn.taldevan.rma.view.base.hnstmain

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.UserAccountData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.netManage.base.InteractiveException

import mtp.polymer.com.autowidget.utils.TaskUiModel

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HnstMainViewmodel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val userAccount = MutableLiveData<UserAccountData>()

    val usedAccountData = MutableLiveData<AccountData>()

    //登出
    fun loginOut(isSuccess: (Boolean) -> Unit) {
        // setValue must run on the main thread; later updates use postValue because the callback
        // runs inside a GlobalScope coroutine.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // If the application instance or accountManager is null, nothing runs: the dialog
            // stays in flight and isSuccess is never called.
            MyApplication.instance?.accountManager?.loginOut { result, err ->
                if (result) {
                    loadingDialogStatus.postValue(TaskUiModel.success("登出成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "登出失败")))
                    isSuccess(false)
                }
            }
        }
    }

    /**
     * 数据变化 重新计算数据 然后刷新界面
     */
    fun resetAccountData(){
        // Skips the recompute while no account list has been loaded.
        if (GlobalDataCollection.instance?.accountDataList.isNullOrEmpty()) return
        val accountData = GlobalDataCollection.instance?.accountData
        var mAccountData = accountData
        // Recomputes the shared accountData object in place, so the posted value is that same
        // object.
        mAccountData?.apply {
            clearData()
            setNormalData()
        }
        usedAccountData.postValue(mAccountData)
    }

    //查询行情
    fun queryPositionQuoteDay(positionList: List<ContractTradePositionData>) {
        var params: MutableMap<String, String> = mutableMapOf()
        val goodsCodes = getgoodsCodes(positionList)
        params["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(params) { result, code, description ->
            if (result) {
                //重新计算账户数据
                resetAccountData()
            }
        }

    }

    /**
     * Joins codes with a trailing comma: codes A and B give "A,B,", and an empty list gives an
     * empty string.
     */
    fun getgoodsCodes(positionList: List<ContractTradePositionData>): String {
        var goodsCodes = ""
        positionList.forEach { position ->
            goodsCodes += position.goodscode + ","
        }
        return goodsCodes
    }

    fun getUserAccount_2() {
        val params: MutableMap<String, String> = mutableMapOf()
        // If loginRsp is null, the string template produces the text "null".
        params["userID"] = "${GlobalDataCollection.instance?.loginRsp?.userID}"
        MyApplication.instance?.initializeManager?.getUserAccount(params) { result, userAccountData, err ->
            if (result) {
                userAccount.postValue(userAccountData)
                EventBus.getDefault().post(MessageEvent("get_useraccount_info"))
            } else {
                // On failure the dialog only returns to idle and no error is posted.
                loadingDialogStatus.postValue(TaskUiModel.idel())
            }
        }
    }


}
