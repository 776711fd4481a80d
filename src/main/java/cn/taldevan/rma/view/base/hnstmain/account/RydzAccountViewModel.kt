/*
 * Loads account data and fund-movement logs through application-wide managers and publishes them
 * to observers through LiveData. Both values are set with postValue, so the network callbacks can
 * arrive on any thread. Amount logs are fetched in two chained steps: current entries first, then
 * historical ones, which are merged into one list.
 */
package cn.taldevan.rma.view.base.hnstmain.account

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

class RydzAccountViewModel : BaseViewModel() {

    val usedAccountData = MutableLiveData<AccountData>()
    val costList  = MutableLiveData<List<AmountLogData>>()
    fun getTaAccounts(){
        val params  = mutableMapOf<String,String>()
        // If there is no login response, Kotlin's nullable toString sends the literal text "null"
        // as the ID.
        params["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        MyApplication.instance?.initializeManager?.getTaAccounts(params){
            isSuccess, list, error ->
            if (isSuccess){
                GlobalDataCollection.instance?.accountDataList = list
                initAccountData()
            }
        }
    }


    fun initAccountData(){

        // isNullOrEmpty alone already covers the null case. Data is published only when at least
        // one account exists.
        if (GlobalDataCollection.instance?.accountDataList != null && !GlobalDataCollection.instance?.accountDataList.isNullOrEmpty()) {
            with(GlobalDataCollection.instance?.accountData) {
                this?.clearData()
                this?.setNormalData()
                // If the global accountData object is missing, null is posted to observers.
                usedAccountData.postValue(this)
            }
        }
    }

    fun queryAmountLog() {
        val params  = mutableMapOf<String,String>()
        params["accountID"] = GlobalDataCollection.instance?.accountId.toString()
        MyApplication.instance?.futureManager?.queryAmountLog(params){
            isSuccess, amountLogList, error ->
            if (isSuccess){
                // A missing list counts as empty, so the historical query still runs.
                queryHisAmountLog(amountLogList ?: arrayListOf())
            }
        }
    }
    fun queryHisAmountLog(list : List<AmountLogData>){
        val params  = mutableMapOf<String,String>()
        params["accountID"] = GlobalDataCollection.instance?.accountId.toString()
        MyApplication.instance?.tradingQueryManager?.queryHisAmountLog(params){
            isSuccess, amountLogList1, error ->
            if (isSuccess){
                // Current entries come first and historical ones follow. For example, 3 current
                // and 5 historical entries give 8 items. Nothing is posted unless both queries
                // succeed.
                val allList : ArrayList<AmountLogData> = arrayListOf()
                allList.addAll(list)
                allList.addAll(amountLogList1 ?: arrayListOf())
                costList.postValue(allList)
            }
        }
    }
}
