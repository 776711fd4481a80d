/*
 * Changes the logged-in user's password. The old and new passwords are each prefixed with the
 * session login ID, hashed with SHA256Encrypt and turned into lowercase strings before modifyPwd
 * sends them to the account manager. The loading LiveData is set to in flight first, and each
 * outcome is then posted from the callback. isCallBack lets only the first success through.
 */
package cn.taldevan.rma.view.base.home.set

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netcore.crypto.SHA256Encrypt
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class ChangePasswordViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * This latches to true after the first success, and every later callback is then dropped.
     * Failures never set it, so later callbacks can still report.
     */
    var isCallBack = false
    fun modifyPwd(oldpwd:String, newPwd:String,  type:Int=0,  userId:Long=0,  isSuccess:(Boolean)->Unit){
         val sha256Encrypt = SHA256Encrypt()
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.accountManager?.modifyPwd(
                sha256Encrypt.getEncryptString(
                    sha256Encrypt.encrypt("${GlobalDataCollection.instance?.loginRsp?.loginID}${oldpwd}")).toLowerCase() ,
                sha256Encrypt.getEncryptString(
                    sha256Encrypt.encrypt("${GlobalDataCollection.instance?.loginRsp?.loginID}${newPwd}")).toLowerCase(),
                  1,
                GlobalDataCollection.instance?.loginRsp?.loginID?:0
            ){
                b,m->
                if (!isCallBack){
                    if (b){
                        isCallBack = true
                        loadingDialogStatus.postValue(TaskUiModel.success("密码修改成功"))
                        isSuccess(true)
                    }else{
                        // Exactly one of the two blocks runs. A null error gets the default text,
                        // and a non-null error uses its own message or the default.
                        m?:run{
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("修改密码失败")))
                            isSuccess(false)
                        }
                        m?.let {
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(m.message ?: "修改密码失败")))
                            isSuccess(false)
                        }
                    }
                }
            }
        }
    }

}
