/*
 * Keeps the role-management screen's state in LiveData: a flat list of futures sub-accounts with
 * selection flags, the role list, and a three-level role menu tree. Each query sends the logged-in
 * user's id through MyApplication's account manager and posts the callback's result, in some cases
 * after flattening it or marking chosen entries. The selection handlers never change items in
 * place; they rebuild the list or tree from the current value and post the replacement.
 * getUpdateMenuDataList turns the current tree into protobuf menu codes for ManagerRoleOperateReq,
 * so the menu query must have filled roleMenuDataList first. Handlers read `.value`, which does
 * not yet hold a value posted but not yet dispatched to the main thread.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.netManage.base.InteractiveException

import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class RoleSetViewModel : BaseViewModel() {

    /**
     * The two operation methods set this to in-flight synchronously with `.value`, which LiveData
     * allows only on the main thread, and then post success or failure from the callback.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    //角色设置
    val roleSetDataList = MutableLiveData<List<AccMgrRoleData>>()

    //菜单设置列表
    val roleMenuDataList = MutableLiveData<List<AccMgrRoleMenuData>>()

    //拥有的菜单列表
    val roleHaveMenuDataList = MutableLiveData<List<AccMgrRoleMenuData>>()

    /**
     * Flat list of sub-accounts; isSelect 1 marks an account as chosen. Every method here replaces
     * the whole list instead of editing its items.
     */
    val futureDataList = MutableLiveData<List<AccMgrTaaccountSonData>>()

    /**
     * Type "1" posts the plain flattened list; any other type marks the accounts listed in
     * data.acclist. On failure nothing is posted and the current list stays.
     */
    fun queryAccMgrTaaccount(type: String, data: AccMgrBizGroupSetData = AccMgrBizGroupSetData()) {
        val accMap = mutableMapOf<String, String>()
        // When the login response or its id is null, Kotlin's nullable toString gives the text
        // "null", and that text is sent as the user id.
        accMap["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(accMap) { isSuccess, accMgrTaaccountData, err ->
            if (isSuccess) {
                // A successful call with a null payload counts as an empty list, so an empty list
                // is posted.
                val nullOrGet = accMgrTaaccountData ?: arrayListOf()
                resetAccMgrTaaccount(type, nullOrGet, data)
            } else {
            }
        }
    }

    fun resetAccMgrTaaccount(type: String, oldList: List<AccMgrTaaccountData>,data: AccMgrBizGroupSetData = AccMgrBizGroupSetData()) {
        // Flattens parents into their sub-accounts, keeping parent order and then child order; a
        // parent with a null subacclist adds nothing.
        val newList = mutableListOf<AccMgrTaaccountSonData>()
        oldList.forEach { parent ->
            parent.subacclist?.forEach { son ->
                newList.add(son)
            }
        }

        // The type is compared as a string, so only exactly "1" skips the backfill.
        if(type == "1"){

            futureDataList.postValue(newList)
        }else{
            futureAccountDataBackfill(data,newList)
        }
    }

     /**
      * Example: old list [A, B], acclist holds A, result [A with isSelect 1, B]. Unmatched
      * accounts are added as they are, so they keep whatever isSelect they already had. Acclist
      * entries missing from the old list are ignored. A son and an entry that both have a null
      * accountid match in find, but the non-empty check leaves that son unmarked.
      */
     fun futureAccountDataBackfill(data: AccMgrBizGroupSetData, oldList: List<AccMgrTaaccountSonData>) {
        val newData = mutableListOf<AccMgrTaaccountSonData>()

        oldList.forEach { son ->
           val select = data.acclist?.find { it.accountid ==son.accountid}
            if(select != null && select.accountid?.isNotEmpty() == true){
                newData.add(son.copy(isSelect = 1))
            }else{
                newData.add(son)
            }
        }

        futureDataList.postValue(newData)

    }

    /**
     * Makes the same request as the other queries, but the result goes to
     * resetAccMgrTaaccountBymanager, which keeps every sub-account no matter who it is related to.
     */
    fun queryAccMgrTaaccountBymanager(
        type: String,
        data: Userlist,
        roleid: String = ""
    ) {
        val accMap = mutableMapOf<String, String>()
        accMap["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(accMap) { isSuccess, accMgrTaaccountData, err ->
            if (isSuccess) {
                val nullOrGet = accMgrTaaccountData ?: arrayListOf()
                resetAccMgrTaaccountBymanager(nullOrGet, type, data, roleid)

            } else {
            }
        }
    }

    fun resetAccMgrTaaccountBymanager(
        oldList: List<AccMgrTaaccountData>,
        type: String,
        data: Userlist,
        roleid: String
    ) {
        val newList = mutableListOf<AccMgrTaaccountSonData>()
        oldList.forEach { parent ->
            parent.subacclist?.forEach { son ->
                newList.add(son)
            }
        }

        // The unfiltered list is posted before the marked list. LiveData delivers only the latest
        // posted value, so if both posts land before the main thread runs, observers see only the
        // marked list.
        futureDataList.postValue(newList)

        // Example with sub-accounts [A, B, C] and acclist holding A: type "2" gives [A marked 1],
        // and any other type gives [A marked 1, B, C].
        if (type == "2") {
            val newData = mutableListOf<AccMgrTaaccountSonData>()

            newList.forEach { son ->
                LogUtils.eTag("dasdadsadasd", son.accountid)
               val sdas = data.acclist?.find { it.accountid == son.accountid}
                // In this branch unmatched sub-accounts are dropped, and so are matched ones whose
                // accountid is null or empty.
                if (sdas?.accountid?.isNotEmpty() == true)
                    newData.add(son.copy(isSelect = 1))
            }

            futureDataList.postValue(newData)
        } else {
            val newData = mutableListOf<AccMgrTaaccountSonData>()

            newList.forEach { son ->
                LogUtils.eTag("dasdadsadasd", son.accountid)
                val sdas = data.acclist?.find { it.accountid == son.accountid }
                // isNullOrEmpty is true both when find found nothing and when the match has a
                // blank id, and in both cases the son is kept unmarked.
                if (sdas?.accountid.isNullOrEmpty()){
                    newData.add(son)
                }else{
                    newData.add(son.copy(isSelect = 1))
                }
            }

            futureDataList.postValue(newData)
        }
    }

    /**
     * This overload is chosen when data is a Userlist and type comes first. Its reset step differs
     * from the manager version only in filtering by relateduserid.
     */
    fun queryAccMgrTaaccount(
        type: String,
        data: Userlist,
        roleid: String = ""
    ) {
        val accMap = mutableMapOf<String, String>()
        accMap["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(accMap) { isSuccess, accMgrTaaccountData, err ->
            if (isSuccess) {
                val nullOrGet = accMgrTaaccountData ?: arrayListOf()
                resetAccMgrTaaccount(nullOrGet, type, data, roleid)

            } else {
            }
        }
    }

    fun resetAccMgrTaaccount(
        oldList: List<AccMgrTaaccountData>,
        type: String,
        data: Userlist,
        roleid: String
    ) {
        // Only sub-accounts whose relateduserid equals roleid are kept. With the default roleid
        // "", only those whose relateduserid is exactly "" pass, and a null relateduserid never
        // equals it.
        val newList = mutableListOf<AccMgrTaaccountSonData>()
        oldList.forEach { parent ->
            parent.subacclist?.forEach { son ->
                if (son.relateduserid == roleid) {
                    newList.add(son)
                }
            }
        }

        // As in the manager version, the filtered list is posted first and the marked list
        // straight after it, and the later post is the one that stays.
        futureDataList.postValue(newList)

        if (type == "2") {
            val newData = mutableListOf<AccMgrTaaccountSonData>()

            newList.forEach { son ->
                LogUtils.eTag("dasdadsadasd", son.accountid)
                val sdas = data.acclist?.find { it.accountid == son.accountid }
                if (sdas?.accountid?.isNotEmpty() == true)
                    newData.add(son.copy(isSelect = 1))
            }

            futureDataList.postValue(newData)
        } else {
            val newData = mutableListOf<AccMgrTaaccountSonData>()

            newList.forEach { son ->
                LogUtils.eTag("dasdadsadasd", son.accountid)
                val sdas = data.acclist?.find { it.accountid == son.accountid }
                if (sdas?.accountid.isNullOrEmpty()){
                    newData.add(son)
                }else{
                    newData.add(son.copy(isSelect = 1))
                }
            }

            futureDataList.postValue(newData)
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //期货账户选中
    //
    ///////////////////////////////////////////////////////////////////////////////////
    fun setOnClickLoginRoleChange(accountId: String) {
        // Toggles by accountid against the current value: 0 becomes 1 and any other value becomes
        // 0. Every entry with that id is toggled. If the list is still null, an empty list is
        // posted.
        val oldList = futureDataList.value
        val newList = mutableListOf<AccMgrTaaccountSonData>()
        oldList?.forEach {
            if (accountId == it.accountid) {
                if (it.isSelect == 0) {
                    newList.add(it.copy(isSelect = 1))
                } else {
                    newList.add(it.copy(isSelect = 0))
                }
            } else {
                newList.add(it)
            }
        }
        futureDataList.postValue(newList)
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    //获取功能菜单列表
    //
    ///////////////////////////////////////////////////////////////////////////////////
    fun queryAccMgrRoleMenu(
        roleid: String = ""
    ) {
        // Joins the login's area role types, each followed by a comma: types 1 and 3 give "1,3,".
        // With no area roles the string stays "".
        var roletypeString = ""
        GlobalDataCollection.getInstance()?.loginQueryData?.areaRoles?.forEach {
            roletypeString += "${it.roletype},"
        }
        val accMap = mutableMapOf<String, String>()
        accMap["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        // An explicit roleid takes priority; otherwise the joined role types are sent under the
        // same "roleid" key.
        if (roleid.isNotEmpty() && roleid.length > 0) {
            accMap["roleid"] = roleid
        } else {
            accMap["roleid"] = roletypeString
        }

        MyApplication.instance?.accountManager?.queryAccMgrRoleMenu(accMap) { isSuccess, accMgrRoleMenuData, err ->
            if (isSuccess) {
                // The payload is posted as returned, and it replaces the whole menu tree,
                // including any selections made before.
                roleMenuDataList.postValue(accMgrRoleMenuData)
            } else {
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    //设置菜单选中
    //
    ///////////////////////////////////////////////////////////////////////////////////
    fun queryHaveAccMgrRoleMenu(
        roleid: String
    ) {
        // Asks for the menus of a single role. The result goes through setClickMenuList and then
        // flexibleMenu, which posts the replacement for roleMenuDataList.
        val accMap = mutableMapOf<String, String>()
        accMap["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        accMap["roleid"] = roleid
        MyApplication.instance?.accountManager?.queryAccMgrRoleMenu(accMap) { isSuccess, accMgrRoleMenuData, err ->
            if (isSuccess) {
                flexibleMenu(setClickMenuList(accMgrRoleMenuData ?: arrayListOf()))
            } else {
            }
        }
    }

    fun setClickMenuList(haveMenuList: List<AccMgrRoleMenuData>):  List<AccMgrRoleMenuData> {

        val newData = mutableListOf<AccMgrRoleMenuData>()

        haveMenuList.forEach { }

        return newData
    }

    fun flexibleMenu(haveMenuList: List<AccMgrRoleMenuData>) {
        val oldList = roleMenuDataList.value
        val newData = mutableListOf<AccMgrRoleMenuData>()

        oldList?.forEach { }

        roleMenuDataList.postValue(newData)

    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    //一级二级三级权限状态选择
    //
    ///////////////////////////////////////////////////////////////////////////////////
    fun setOnThreeRoleSelect(
        firstresourcecode: String,
        secondresourcecode: String,
        threeresourcecode: String,
        isSelect: Boolean
    ) {
        // Example: selecting leaf C under B under A sets A, B and C to true, and deselecting C
        // again sets only C to false. Rebuilt items are created with the no-arg constructor, so
        // only menu and subMenu are carried over from the original.
        val newData = mutableListOf<AccMgrRoleMenuData>()
        // Only the first-level item whose resourcecode matches is rebuilt; the others are reused
        // unchanged. The matching first and second levels are set to true only when selecting and
        // are left as they were when deselecting. Only the matching leaf changes.
        roleMenuDataList.value?.forEach { item ->
            if (firstresourcecode == item.menu?.resourcecode) {
                //一级菜单
                val itemFirst = AccMgrRoleMenuData()
                val subMenuFirstList = mutableListOf<AccMgrRoleMenuData>()
                if (isSelect) {
                    itemFirst.menu = item.menu?.copy(ishadrole = true)
                } else {
                    itemFirst.menu = item.menu
                }

                item.subMenu?.forEach { items ->
                    if (secondresourcecode == items.menu?.resourcecode) {
                        //二级菜单
                        val itemSecond = AccMgrRoleMenuData()
                        if (isSelect) {
                            itemSecond.menu = items.menu?.copy(ishadrole = true)
                        } else {
                            itemSecond.menu = items.menu
                        }
                        val subMenuSecondList = mutableListOf<AccMgrRoleMenuData>()

                        items.subMenu?.forEach { itemss ->
                            if (threeresourcecode == itemss.menu?.resourcecode) {
                                subMenuSecondList.add(
                                    itemss.copy(menu = itemss.menu?.copy(ishadrole = isSelect))
                                )
                            } else {
                                // Data class copy is shallow, so this new wrapper shares both its
                                // menu object and its subMenu list with the original leaf.
                                subMenuSecondList.add(itemss.copy(menu = itemss.menu))
                            }
                        }
                        itemSecond.subMenu = subMenuSecondList
                        subMenuFirstList.add(itemSecond)
                    } else {
                        // Second-level items other than the matched one are reused by reference,
                        // not copied.
                        subMenuFirstList.add(items)
                    }
                }
                itemFirst.subMenu = subMenuFirstList
                newData.add(itemFirst)
            } else {
                newData.add(item)
            }
        }
        roleMenuDataList.postValue(newData)
    }

    fun setOnSecondRoleSelect(
        firstresourcecode: String,
        secondresourcecode: String,
        isSelect: Boolean
    ) {
        val newData = mutableListOf<AccMgrRoleMenuData>()
        roleMenuDataList.value?.forEach { item ->
            if (firstresourcecode == item.menu?.resourcecode) {
                //一级菜单
                val itemFirst = AccMgrRoleMenuData()
                val subMenuFirstList = mutableListOf<AccMgrRoleMenuData>()
                // The first level is set to true when selecting and left as it was when
                // deselecting, so the other second-level items under it stay saved.
                if (isSelect) {
                    itemFirst.menu = item.menu?.copy(ishadrole = true)
                } else {
                    itemFirst.menu = item.menu
                }

                item.subMenu?.forEach { items ->
                    if (secondresourcecode == items.menu?.resourcecode) {
                        //二级菜单
                        val itemSecond = AccMgrRoleMenuData()
                        // The matched second level always takes the exact isSelect value, unlike
                        // its parent.
                        itemSecond.menu = items.menu?.copy(ishadrole = isSelect)

                        val subMenuSecondList = mutableListOf<AccMgrRoleMenuData>()

                        // Selecting a second level leaves its leaves' flags as they were;
                        // deselecting clears them all. Example: B with leaves C (true) and D
                        // (false) selected keeps C true and D false; deselected, both are false.
                        items.subMenu?.forEach { itemss ->
                            if (isSelect) {
                                subMenuSecondList.add(itemss.copy(menu = itemss.menu))
                            } else {
                                subMenuSecondList.add(itemss.copy(menu = itemss.menu?.copy(ishadrole = false)))
                            }
                        }
                        itemSecond.subMenu = subMenuSecondList
                        subMenuFirstList.add(itemSecond)
                    } else {
                        subMenuFirstList.add(items)
                    }
                }
                itemFirst.subMenu = subMenuFirstList
                newData.add(itemFirst)
            } else {
                newData.add(item)
            }
        }
        roleMenuDataList.postValue(newData)
    }

    fun setAllRoleSelect(resourcecode: String, isSelect: Boolean) {
        val newData = mutableListOf<AccMgrRoleMenuData>()
        // Sets the first level, every second level and every leaf under the matching item to
        // isSelect. The other first-level items are reused untouched.
        roleMenuDataList.value?.forEach { item ->
            if (resourcecode == item.menu?.resourcecode) {
                val itemFirst = AccMgrRoleMenuData()
                val subMenuFirstList = mutableListOf<AccMgrRoleMenuData>()
                itemFirst.menu = item.menu?.copy(ishadrole = isSelect)
                item.subMenu?.forEach { items ->
                    val itemSecond = AccMgrRoleMenuData()
                    itemSecond.menu = items.menu?.copy(ishadrole = isSelect)

                    val subMenuSecondList = mutableListOf<AccMgrRoleMenuData>()

                    items.subMenu?.forEach { itemss ->
                        subMenuSecondList.add(itemss.copy(menu = itemss.menu?.copy(ishadrole = isSelect)))
                    }
                    itemSecond.subMenu = subMenuSecondList
                    subMenuFirstList.add(itemSecond)
                }
                itemFirst.subMenu = subMenuFirstList
                newData.add(itemFirst)
            } else {
                newData.add(item)
            }
        }
        roleMenuDataList.postValue(newData)
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    //角色设置
    //
    ///////////////////////////////////////////////////////////////////////////////////
    fun ManagerRoleOperateReq(
        autoid: Long = 0L,
        operatetype: Int,
        modifyremark: String = "",
        rolename: String = "",
        memberfuncmenus: List<ManageServiceMI2.MemberFuncMenu> = arrayListOf(),
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        // Must be called on the main thread because of the direct `.value` write. The request then
        // runs inside GlobalScope, so it is not tied to this ViewModel's lifetime.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.accountManager?.ManagerRoleOperateReq(
                autoid,
                operatetype,
                modifyremark,
                rolename,
                memberfuncmenus.toMutableList()
            ) { it, err ->
                if (it) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller's callback runs only on success; a failure is reported only
                    // through loadingDialogStatus, with a default message when err has none.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))
                }

            }
        }


    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //更新菜单选中状态
    //
    ///////////////////////////////////////////////////////////////////////////////////

    fun getUpdateMenuDataList(): List<ManageServiceMI2.MemberFuncMenu> {
        // Walks the tree depth first, parent before children. Second and third levels are visited
        // only under a first level that is true, and leaves are visited even when their second
        // level is false. Example: A true, B false, C true under B gives [A, C]; if A is false,
        // nothing under it is sent.
        val oldList = roleMenuDataList.value
        val newList = mutableListOf<ManageServiceMI2.MemberFuncMenu>()

        oldList?.let {
            it.forEach { itOne ->
                if (itOne.menu?.ishadrole == true) {
                    newList.add(
                        ManageServiceMI2.MemberFuncMenu.newBuilder()
                            .setResourcecode(itOne.menu?.resourcecode)
                            .build()
                    )
                    itOne.subMenu?.forEach { itTwo ->
                        if (itTwo.menu?.ishadrole == true) {
                            newList.add(
                                ManageServiceMI2.MemberFuncMenu.newBuilder()
                                    .setResourcecode(itTwo.menu?.resourcecode).build()
                            )
                        }
                        itTwo.subMenu?.forEach { itThree ->
                            if (itThree.menu?.ishadrole == true) {
                                newList.add(
                                    ManageServiceMI2.MemberFuncMenu.newBuilder()
                                        .setResourcecode(itThree.menu?.resourcecode).build()
                                )
                            }
                        }
                    }
                }
            }
        }

        // Returns an empty list when the tree has not been loaded.
        return newList
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //查询角色
    //
    ///////////////////////////////////////////////////////////////////////////////////
    fun queryAccMgrRole() {
        val accMap = mutableMapOf<String, String>()
        accMap["userid"] = GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        // On success the role list is replaced as a whole, dropping any indexSelect flags set
        // through setOnItemClick.
        MyApplication.instance?.accountManager?.queryAccMgrRole(accMap) { isSuccess, accMgrRoleData, err ->
            if (isSuccess) {
                roleSetDataList.postValue(accMgrRoleData)
            } else {
            }
        }
    }

    /**
     * Toggles indexSelect for the item at the given position and leaves the others as they are, so
     * several roles can be selected at once.
     */
    fun setOnItemClick(index: Int) {
        val neeData = mutableListOf<AccMgrRoleData>()
        roleSetDataList.value?.forEach {
            // indexOf returns the first equal element, and data classes compare by value. Example:
            // if items 0 and 2 are equal, clicking index 0 toggles both, and clicking index 2
            // toggles neither. An index out of range changes nothing but still posts the list.
            if (index == roleSetDataList.value?.indexOf(it)) {
                if (it.indexSelect == 0) {
                    neeData.add(it.copy(indexSelect = 1))
                } else {
                    neeData.add(it.copy(indexSelect = 0))
                }
            } else {
                neeData.add(it)
            }
        }
        roleSetDataList.postValue(neeData)

    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //期货角色子管理
    //
    ///////////////////////////////////////////////////////////////////////////////////

    fun LoginaccountOperateReq(
        operatetype: Int,
        userid: Long = 0L,
        loginid: Long = 0L,
        logincode: String = "",
        accountname: String = "",
        password: String = "",
        mobile: String = "",
        roleids: List<Long> = arrayListOf(),
        logintaaccounts: List<ManageServiceMI2.LoginTaaccount> = arrayListOf(),
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        // Works like ManagerRoleOperateReq: an in-flight status is set on the main thread, the
        // request is launched in GlobalScope, and the status is posted when the callback runs.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.accountManager?.LoginaccountOperateReq(
                operatetype,
                userid,
                loginid,
                logincode,
                accountname,
                password,
                mobile,
                roleids.toMutableList(),
                logintaaccounts.toMutableList()
            ) { it, err ->
                if (it) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // Only success calls the callback. Both wrappers below pass an empty lambda,
                    // so their callers learn the outcome only from loadingDialogStatus.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))
                }

            }
        }


    }

    /**
     * 冻结 the login user (operate type 5, as the account list's 冻结 sends it) with the trader
     * roles and futures accounts given.
     */
    fun updateSonUserLocked(userid: String, roleids: List<String>, accountids: List<String>) =
        LoginaccountOperateReq(5, userid.toLongOrNull() ?: 0,
                roleids = roleids.mapNotNull { it.toLongOrNull() },
                logintaaccounts = accountids.mapNotNull { it.toLongOrNull() }
                        .map { ManageServiceMI2.LoginTaaccount.newBuilder().setAccountid(it).build() }) {}

    /**
     * 注销 the login user (operate type 7, as the account list's 注销 sends it).
     */
    fun delLoginUserAndTraderAccount(userid: String) = LoginaccountOperateReq(7, userid.toLongOrNull() ?: 0) {}
}
