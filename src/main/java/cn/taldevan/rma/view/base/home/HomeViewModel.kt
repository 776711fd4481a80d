/*
 * Holds the home screen's data as LiveData that the request methods fill in. Each query builds a
 * string parameter map from the login held in GlobalDataCollection and hands it to a manager on
 * MyApplication or to MyOkHttpUtils. It then publishes the result with postValue, so callbacks on
 * any thread can deliver it. Failed calls leave the last value in place, and only the banner
 * request logs its error. No call order is enforced, but every query reads the login data, so it
 * should run after login has filled GlobalDataCollection.
 */
package cn.taldevan.rma.view.base.home

import kotlinx.coroutines.channels.Channel
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.BannerData
import cn.taldevan.rma.global.data.ClientMenuData
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.data.PendingAuditInfoData
import cn.taldevan.rma.global.data.RootUserAccountData
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.global.data.UserAccountData
import cn.taldevan.rma.global.data.account.LoginQueryData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call

class HomeViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val bannerList = MutableLiveData<List<BannerData>>()
    val usedAccountData = MutableLiveData<AccountData>()
    val userAccount = MutableLiveData<UserAccountData>()
    val loginQueryData = MutableLiveData<LoginQueryData>()
    val noticeDataList = MutableLiveData<List<NoticeData>>()
    val messageDataList = MutableLiveData<List<NoticeData>>()
    val pendingAudit = MutableLiveData<PendingAuditInfoData>()
    val homeMenuTabList = MutableLiveData<List<ClientMenuData>>()
    // Navigation requests from the home page views; a newer one replaces one not yet taken
    val viewEvent = Channel<MainViewEvent>(Channel.CONFLATED)
    val siteColumnDetailList = MutableLiveData<List<SiteColumnDetailData>>()
    val rootUserAccountData = MutableLiveData<RootUserAccountData>()
    fun querySiteColumnDetail() {
        val params = mutableMapOf<String, String>()
        // If loginRsp or userID is null, toString yields the text "null", which is sent as the id
        // rather than skipping the request.
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // When MyApplication.instance or its commonManager is null, the safe call skips the
        // request and nothing is posted.
        MyApplication.instance?.commonManager?.querySiteColumnDetail(params) { success, t, error ->
            if (success) {
                siteColumnDetailList.postValue(t)
            }
        }
    }

    fun queryRootUserAccount() {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryRootUserAccount(params) { success, t, error ->
            if (success) {
                // Only the first root account is posted; a null or empty result leaves the
                // previous value untouched.
                if ((t?.size ?: 0) > 0) {
                    rootUserAccountData.postValue(t?.get(0))
                }
            }
        }
    }

    fun getBanner() {
        val params = mutableMapOf<String, String>()
        params["imageType"] = "1"//banner图
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/QueryImageConfigs",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<BannerData>>>() {
                override fun onResponse(
                    response: BaseResult<List<BannerData>>?,
                    id: Int
                ) {
                    // A null response or null data becomes an empty list, so observers still
                    // receive a banner update.
                    getBannerUrlList(response?.data ?: arrayListOf())
                }

                override fun onError(call: Call, e: Exception?, id: Int) {
                    // Errors are only logged, and bannerList keeps whatever it held before.
                    LogUtils.eTag("asdasdadasa", e?.message)
                }
            })
    }

    fun getBannerUrlList(datalist: List<BannerData>) {
        val imageUrlList = arrayListOf<String>()
        for (item in datalist) {
            val baseUrl = SPUtils.getInstance().getString("openApiUrl")
            // substring(1) drops the first character of the path, so imagepath "/a.png" with an
            // openApiUrl of "base/" gives "base/a.png"; imagepath must be non-empty here.
            val path = item.imagepath.substring(1)
            imageUrlList.add(baseUrl + path)
        }
        // Observers receive the BannerData items after remove is applied with the isshow == "0"
        // test, not the URL strings built above.
        bannerList.postValue(datalist.remove { it.isshow == "0" })
    }

    /**
     * Reads account data already loaded into GlobalDataCollection without making a request; null
     * values are posted as they are.
     */
    fun initAccountData() {
        val bean = GlobalDataCollection.instance?.userAccountData
        userAccount.postValue(bean)
        loginQueryData.postValue(GlobalDataCollection.instance?.loginQueryData)
    }

    fun queryNotice() {
        val params = mutableMapOf<String, String>()
        params["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        // Notices and messages use the same queryNotice call and are told apart only by msgType,
        // "1" here and "2" in queryMessage; they land in separate LiveData.
        params["msgType"] = "1"
        MyApplication.instance?.commonManager?.queryNotice(params) { success, t, error ->
            if (success) {
                noticeDataList.postValue(t)
            }
        }
    }

    fun queryMessage() {
        val params = mutableMapOf<String, String>()
        params["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        params["msgType"] = "2"
        MyApplication.instance?.commonManager?.queryNotice(params) { success, t, error ->
            if (success) {
                messageDataList.postValue(t)
            }
        }
    }

    fun queryPendingAuditInfo() {
        val params = mutableMapOf<String, String>()
        params["UserId"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.commonManager?.queryPendingAuditInfo(params) { success, t, error ->
            if (success) {
                // firstOrNull posts null when the list is empty, replacing any earlier counts, so
                // observers of pendingAudit must accept null.
                pendingAudit.postValue(t?.firstOrNull())
            }
        }
    }
}
