/*
 * Sends account queries and account-change requests for a screen and reports their results through
 * LiveData. loginidQuery passes the account to the account manager and stores the returned string
 * in loginInfoAccount only when the call reports success, so a failure keeps the previous value.
 * LoginaccountOperateReq marks loading as in flight, then launches a coroutine that forwards every
 * argument to the manager. Its callback posts success or failure, and only success calls
 * isSuccess.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class ResetAccountPasswordViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val loginInfoAccount =  MutableLiveData<String>()
    fun loginidQuery(account:String){
        MyApplication.instance?.accountManager?.queryLoginID(account){b,m,s->
            if (b){
                loginInfoAccount.value=s
            }
        }
    }
    fun  LoginaccountOperateReq(
        operatetype:Int,
        userid:Long=0,
        loginid:Long=0,
        logincode:String="",
        accountname:String="",
        password:String="",
        mobile:String="",
        roleids:List<Long> =ArrayList(),
        logintaaccounts:List<ManageServiceMI2.LoginTaaccount> =ArrayList(),
        isSuccess:(Boolean)->Unit){
        // This is set synchronously so the loading state appears before the coroutine runs. Later
        // updates use postValue because they may arrive off the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // toMutableList hands the manager new list copies, so the caller's lists stay as they
            // are.
            MyApplication.instance?.accountManager?.LoginaccountOperateReq(operatetype,userid,loginid,logincode,accountname,password,mobile,roleids.toMutableList(),logintaaccounts.toMutableList()){
                    b,m->
                if (b){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                }else{
                    // A null error or one without a message falls back to the default failure
                    // text, and isSuccess is not called on this path.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(m?.message ?: "请求失败")))
                }
            }
        }
    }

}
