/*
 * Holds the logged-in user's friend list and a second list that the screen shows and marks for
 * selection, both published through LiveData. queryWrUserFriend fills both lists.
 * screeninFriendData rebuilds the shown list from the full list. The click methods toggle isClick
 * on copied items, and getSlectFriendData reads the marked shown items. Updates use postValue
 * while reads use value, so a read made right after a post may still see the previous list.
 */
package cn.taldevan.rma.view.base.hnstmain.friend

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * 好友管理
 */
class MainFriendViewModel : BaseViewModel() {

    //加载提示信息
    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData()
    /**
     * 好友列表信息
     */
    val friendDataList: MutableLiveData<MutableList<WrUserFriendData>> = MutableLiveData()

    /**
     * 选择好友（展示用）
     */
    val showSelectFriendDataList: MutableLiveData<MutableList<WrUserFriendData>> = MutableLiveData()


    /**
     * 获取选中的好友
     */
    fun getSlectFriendData(): SelectFriendListData {
        // Keeps only items whose isClick is 1, in shown order; an unset shown list gives an empty
        // selection.
        val selectFriendListData = mutableListOf<WrUserFriendData>()
        showSelectFriendDataList.value?.forEach {
            if (it.isClick == 1) {
                selectFriendListData.add(it)
            }
        }
        return SelectFriendListData(selectFriendListData)
    }


    /**
     * 筛选好友
     */
    fun screeninFriendData(inputId: String = "") {
        val showFriendList = mutableListOf<WrUserFriendData>()
        friendDataList.value?.forEach {
            // An empty inputId keeps every friend; otherwise it is a substring match, e.g. "12"
            // keeps "3120" and drops items whose frienduserid is null.
            if (inputId.isEmpty()) showFriendList.add(it)
            else
                if (it.frienduserid?.contains(inputId) == true) {
                    showFriendList.add(it)
                }
        }
        // The list is rebuilt from friendDataList, so marks made only through setSelectOnItemClick
        // are not carried over.
        showSelectFriendDataList.postValue(showFriendList)
    }

    /**
     * 查询所有好友信息
     */
    fun queryWrUserFriend(friendUserid: String = "") {
        val parameterMap = mutableMapOf<String, String>()
        // Falls back to an empty userid when no login response is held.
        parameterMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID?.toString() ?: ""
        if (friendUserid.isNotEmpty()) parameterMap["newuserid"] = friendUserid
        MyApplication.instance?.accountManager?.queryWrUserFriend(parameterMap) { success, datas, error ->
            if (success) {
                // Each list gets its own list object, so rebuilding one does not change the other;
                // a null result posts null to both.
                friendDataList.postValue(datas?.toMutableList())
                showSelectFriendDataList.postValue(datas?.toMutableList())
            } else {
                // The lists are posted again unchanged so a running pull-to-refresh is finished.
                friendDataList.postValue(friendDataList.value)
                showSelectFriendDataList.postValue(showSelectFriendDataList.value)
                // A fixed text is used when the error carries no message.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }

    /**
     * 点击
     */
    fun setSelectOnItemClick(frienduserid: String) {
        val friendList = mutableListOf<WrUserFriendData>()
        showSelectFriendDataList.value?.forEach {
            // Only the matching frienduserid flips between 0 and 1 and the rest stay as they were,
            // so several friends can be marked at once.
            if (it.frienduserid == frienduserid) {
                if (it.isClick == 1) {//多选
                    // copy yields a new item instead of changing the shared one, so the item in
                    // friendDataList keeps its value.
                    friendList.add(it.copy(isClick = 0))
                } else {
                    friendList.add(it.copy(isClick = 1))
                }
            } else {
                friendList.add(it)
            }
        }
        showSelectFriendDataList.postValue(friendList)
    }


    /**
     * 点击
     */
    fun setOnItemClick(userid: String) {
        val friendList = mutableListOf<WrUserFriendData>()
        friendDataList.value?.forEach {
            // Matches on userid. The matched item toggles and every other item is reset to 0, so
            // one click leaves marked only items with that userid.
            if (it.userid == userid) {
                if (it.isClick == 1) {
                    friendList.add(it.copy(isClick = 0))
                } else {
                    friendList.add(it.copy(isClick = 1))
                }
            } else {
                friendList.add(it.copy(isClick = 0))
            }
        }
        friendDataList.postValue(friendList)
    }

    /**
     * 好友操作请求
     * userid：发起好友申请的用户ID
     * frienduserid：被申请用户ID
     * applysrc: 申请来源
     * operatetype：操作类型
     */
    fun friendOperateReqInfo(
        operatetype: Int = 0,
        userid: Long = 0L,
        frienduserid: Long = 0L,
        applysrc: Int = 0,
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        // Assigned with value, so this call must come from the main thread; the callback below
        // uses postValue because it runs inside a coroutine.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.accountManager?.friendOperateReqInfo(
                operatetype,
                userid,
                frienduserid,
                applysrc
            ) { success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is called only on success; a failure is reported only through
                    // loadingDialogStatus.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

}
