/*
 * Holds the main screen's LiveData and fills it from asynchronous manager calls. Each query reads
 * the logged-in IDs from GlobalDataCollection and builds a string parameter map. On success it
 * posts the result with postValue, so the callback thread does not matter to observers.
 * getTaAccounts also stores the account list globally and then calls resetAccountData, which posts
 * the current account after restoring it. Failures are dropped, except in getUserAccount_2, which
 * posts an idle loading state.
 */
package cn.taldevan.rma.view.base.main

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AreaFinanceConfigData
import cn.taldevan.rma.global.data.BrokerApplyData
import cn.taldevan.rma.global.data.UserAccountData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.eventbus.MessageEvent
import mtp.polymer.com.autowidget.utils.TaskUiModel
import org.greenrobot.eventbus.EventBus

class SeaKingMainViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val userAccount = MutableLiveData<UserAccountData>()

    val usedAccountData = MutableLiveData<AccountData>()

    val brokerApplyData = MutableLiveData<BrokerApplyData>()//查询申请添加机构返回数据

    val areaFinanceConfigData = MutableLiveData<MutableList<AreaFinanceConfigData>>()

    /**
     * 恢复账户信息至正常使用状态
     *
     */
    fun resetAccountData() {
        // Runs only when the global account list has entries. A null or empty list leaves
        // usedAccountData unchanged.
        if (!GlobalDataCollection.instance?.accountDataList.isNullOrEmpty()) {
            val accountData = GlobalDataCollection.instance?.accountData
            // Clears and then refills the shared global account object, and posts that same object
            // rather than a new one.
            accountData?.clearData()
            accountData?.setNormalData()
            usedAccountData.postValue(accountData)
        }
    }

    /**
     * 查询交易账号数据(账号列表)
     */
    fun getTaAccounts(){
        val param = mutableMapOf<String, String>()
        // If any part of the chain is null, toString yields the text "null", and that text is sent
        // as the ID.
        param["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        MyApplication.instance?.initializeManager?.getTaAccounts(param){
            success, data, error ->
            if (success){
                GlobalDataCollection.instance?.accountDataList = data
                // Must come after the assignment above, because resetAccountData checks the list
                // that was just stored.
                resetAccountData()
            }
        }
    }

    /**
     * 查询申请机构数据
     */
    fun queryBrokerApply(){
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryBrokerApply(param){
            success, data, error ->
            if (success){
                // Only the first record is posted. A null or empty list posts a default
                // BrokerApplyData, so observers still receive a value.
                if ((data?.size?:0)>0){
                    brokerApplyData.postValue(data?.get(0))
                }else{
                    brokerApplyData.postValue(BrokerApplyData())
                }
            }
        }
    }

    /**
     * 获取用户账户信息
     */
    fun getUserAccount_2(){
        val param = mutableMapOf<String, String>()
        param["userID"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.initializeManager?.getUserAccount(param){
            success, data, error ->
            if (success){
                userAccount.postValue(data)
                //EventBus 通知已获取用户账户信息
                EventBus.getDefault().post(MessageEvent("get_useraccount_info"))
            }else{
                // Only failure resets the loading state here. Success posts the account and the
                // event instead.
                loadingDialogStatus.postValue(TaskUiModel.idel())
            }
        }
    }
    //查询地区财务配置
    fun queryAreaFinanceConfig(){
        val param = mutableMapOf<String,String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAreaFinanceConfig(param){
            success, data, error ->
            if (success){
                // A null result posts null, and a non-null result is posted as a mutable copy.
                areaFinanceConfigData.postValue(data?.toMutableList())
            }
        }
    }
}
