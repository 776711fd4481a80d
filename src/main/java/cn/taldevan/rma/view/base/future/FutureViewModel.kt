/*
 * Holds the account the futures screen shows, filled from global data or the account picker, and
 * formats it as header text.
 */
package cn.taldevan.rma.view.base.future

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.base.BaseViewModel

class FutureViewModel : BaseViewModel() {
    val usedAccountData = MutableLiveData<AccountData>()

    /**
     * 初始化帐户数据
     */
    fun initAccountData(){
        var isNull = GlobalDataCollection.instance?.accountDataList.isNullOrEmpty()
        // With no accounts nothing is posted, so observers keep the previous value.
        if (!isNull){
            usedAccountData.postValue(GlobalDataCollection.instance?.accountData)
        }
    }

    fun getAccountInfo(accountInfo: AccountData?): String{
        // An account named A with id 7 gives "A(7)"; a null account or empty name gives "".
        return if (accountInfo?.accountname.isNullOrEmpty())
            ""
        else "${accountInfo?.accountname}(${accountInfo?.accountid})"
    }
}
