/*
 * Bank signing requests and queries for the withdrawal screen go through the application's
 * bankManager, and their results come back as LiveData. The two request methods set
 * loadingDialogStatus on the calling thread, then run on GlobalScope and post either success or
 * failure. The query methods post their filtered results and ignore failures.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.global.data.BankInfoData
import cn.taldevan.rma.global.data.CusBankSignBankData
import cn.taldevan.rma.global.data.transit.SignReq
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class WithDrawManagementViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val userCollectConfigData = MutableLiveData<BankAccountSignData>()
    val cusBankSignBankDataList = MutableLiveData<CusBankSignBankData>()
    val bankInfoDataList = MutableLiveData<List<BankInfoData>>()
    /**
     * 银行解约
     */
    fun T2bBankCancelSignReq(AccountCode:String,CusBankID:String,Currency:String,BankChildAcc:String,BankChildAccName:String,TradeDate:String,isSuccess:(Boolean)->Unit) {
        // Uses value rather than postValue, so the caller must be on the main thread. Later
        // updates use postValue because the callback may arrive on another thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // If the application instance or bankManager is null, nothing runs and the status
            // stays in-flight.
            MyApplication.instance?.bankManager?.T2bBankCancelSignReq(AccountCode,CusBankID,Currency,BankChildAcc,BankChildAccName,TradeDate, {success, t ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    // isSuccess is never called with false, so observers learn of a failure only
                    // through this status. The fixed text is used when t or its message is null.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(t?.message ?: "请求失败")))
                }
            })
        }
    }
    /**
     * 查询用户签约结果
     */
    fun requeryT2bBankSignReq(req: SignReq,isSuccess:(Boolean)->Unit){
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.bankManager?.requeryT2bBankSignReq(req,{ success, t ->
                if(success){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                }
                else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(t?.message ?: "请求失败")))
                }
            })
        }
    }
    /**
     *查询银行信息
     */
    fun queryBankInfo() {
        val param = mutableMapOf<String, String>()
        // The map is sent empty, so no filter parameters reach queryBankInfo.
        MyApplication.instance?.bankManager?.queryBankInfo(param, { success, bankInfoData, t ->
            if (success) {
                bankInfoDataList.postValue(bankInfoData)
            }
        })
    }
    /**
     * 客户签约、解约银行信息查询
     */
    fun queryCusBankSignBank(){
        val param = mutableMapOf<String, String>()
        // toString on a null userID yields the text "null" rather than skipping the parameter.
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.bankManager?.queryCusBankSignBank(param,{success,cusBankSignBankData,t->
            if(success){
                // Posts the first entry whose cansign is "1". It posts null if the list is null or
                // nothing matches.
                cusBankSignBankDataList.postValue(cusBankSignBankData?.find { it.cansign =="1" })
            }
        })
    }

    /**
     * 查询用户归集配置
     */
    fun queryUserCollectConfig(){
        val param = mutableMapOf<String, String>()
        param["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.bankManager?.queryBankAccountSign(param,{success,bankAccountSignData,t->
            if(success && (bankAccountSignData?.size ?:0)>0){
                resetUserCollectConfig(bankAccountSignData ?: arrayListOf<BankAccountSignData>())
            }
        })
    }

    fun resetUserCollectConfig(list:List<BankAccountSignData> ) {
        list.forEach{
            // Every match is posted in order. Because postValue keeps only the latest pending
            // value, for statuses "1","2","4" observers may see just the "4" entry.
            if(it.signstatus == "2" || it.signstatus == "3" || it.signstatus == "4"){
                userCollectConfigData.postValue(it)
            }
        }
    }
}
