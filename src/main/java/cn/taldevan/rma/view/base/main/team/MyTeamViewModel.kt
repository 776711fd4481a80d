/*
 * Holds the LiveData behind the team screen: login info, the team member data and the team order
 * list, filled from account manager callbacks. Every request sends the user id from the global
 * login response as a string, or an empty string when it is absent. Results are delivered with
 * postValue, so callbacks may arrive on any thread. A failed request posts nothing, so observers
 * keep their old data. The order list is either replaced or extended, depending on the page
 * requested.
 */
package cn.taldevan.rma.view.base.main.team

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.MyTeamData
import cn.taldevan.rma.global.data.MyTeamOrderData
import cn.taldevan.rma.global.data.account.LoginQueryData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

class MyTeamViewModel : BaseViewModel() {
    val loginQueryData = MutableLiveData<LoginQueryData>()
    /**
     * Members arrive as a list whose first element holds the team; its subList carries the members
     * that setOnTeamClick toggles.
     */
    val myTeamMemberDataList = MutableLiveData<List<MyTeamData>>()
    val myTeamOrderDataList = MutableLiveData<List<MyTeamOrderData>>()

    // 获取用户及账户信息
    fun initAccountData() {
        val accountData = GlobalDataCollection.instance?.userAccountData //用户账户信息
        loginQueryData.postValue(GlobalDataCollection.instance?.loginQueryData) //用户查询信息

    }

    fun queryMyTeam() {
        val postDataMap = mutableMapOf<String, String>()
        postDataMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID?.toString() ?: ""
        MyApplication.instance?.accountManager?.queryMyTeam(postDataMap) { success, teamData, errorMsg ->
            if (success) {
                // On failure errorMsg is ignored and the previous list stays.
                myTeamMemberDataList.postValue(teamData)
            }
        }

    }

    /**
     * Flips isSelect on each member whose mobile matches: 0 becomes 1, and any other value becomes
     * 0. Matching members are replaced by copies, while the rest keep their instances.
     */
    fun setOnTeamClick(mobile: String) {
        val temp1 = mutableListOf<MyTeamData>()
        val temp2 = mutableListOf<MyTeamData>()

        myTeamMemberDataList.value?.get(0)?.subList?.forEach {
            if (mobile == it.mobile) {
                if (it.isSelect == 0) {
                    temp1.add(it.copy(isSelect = 1))
                } else {
                    temp1.add(it.copy(isSelect = 0))
                }
            } else {
                temp1.add(it)
            }
        }
        // Writes the new sublist into the current first element in place, then wraps it in a fresh
        // one-element list so observers receive a new list object. If there is no value, a list
        // holding a default MyTeamData is posted.
        myTeamMemberDataList.value?.get(0)?.subList = temp1
        temp2.add(myTeamMemberDataList.value?.get(0) ?: MyTeamData())
        myTeamMemberDataList.postValue(temp2)
    }

    fun queryMyTeamOrder(page: Int) {
        val pageSize = if (myTeamOrderDataList.value == null || myTeamOrderDataList.value?.size == 0) {
            0
        } else {
            val totalSize = myTeamOrderDataList.value?.size ?: 0
            if (totalSize < 20) {
                0
            } else {
                (myTeamOrderDataList.value?.size!! / 20)
            }
        }

        val postDataMap = mutableMapOf<String, String>()
        postDataMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID?.toString() ?: ""
        // The caller picks the page number; the page size is fixed at 20.
        postDataMap["page"] = page.toString()
        postDataMap["pagesize"] = "20"
        MyApplication.instance?.accountManager?.queryMyTeamOrder(postDataMap) { success, teamData, _ ->
            if (success) {
                // Page 1 replaces the list, while later pages append to the value held when the
                // callback runs. For example, 20 items plus a 20-item page 2 gives 40.
                if (page == 1) {
                    myTeamOrderDataList.postValue(teamData)
                } else {
                    val temp = mutableListOf<MyTeamOrderData>()
                    val currentList = myTeamOrderDataList.value?.toArrayList() ?: arrayListOf()
                    temp.addAll(currentList)
                    // A null result on success leaves the existing items as they were.
                    teamData?.let { temp.addAll(it) }
                    myTeamOrderDataList.postValue(temp)
                }

            }
        }


    }

    /**
     * Sends only the filter name, with no page or page size, and on success replaces the whole
     * list. A filtered result therefore restarts any paging; the default filter name is empty.
     */
    fun queryMyTeamOrderByfiltername(filtername: String = "") {
        val postDataMap = mutableMapOf<String, String>()
        postDataMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID?.toString() ?: ""
        postDataMap["filtername"] = filtername
        MyApplication.instance?.accountManager?.queryMyTeamOrder(postDataMap) { success, teamData, _ ->
            if (success) {

                    myTeamOrderDataList.postValue(teamData)


            }
        }
    }
}
