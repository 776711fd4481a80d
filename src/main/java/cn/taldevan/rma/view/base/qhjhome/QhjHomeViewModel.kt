/*
 * Holds the home screen's LiveData and fills it from the global login session, the local banner
 * table and network queries. Each query method builds a key map from the session's user or login
 * ID, calls the application's common manager or the HTTP helper, and posts the result only on
 * success, so a failure leaves the previous value in place. Banners are posted twice: first from
 * the database, then from the network reply, which also rewrites the stored rows. All updates use
 * postValue, so these methods may run off the main thread.
 */
package cn.taldevan.rma.view.base.qhjhome

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.data.PendingAuditInfoData
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.global.data.UserAccountData
import cn.taldevan.rma.global.data.account.LoginQueryData
import cn.taldevan.rma.global.data.database.BannerEntity
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.SPUtils

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call

class QhjHomeViewModel : BaseViewModel(){

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val bannerList = MutableLiveData<List<String>>()

    val usedAccountData = MutableLiveData<AccountData>()

    val userAccount = MutableLiveData<UserAccountData>()

    val loginQueryData = MutableLiveData<LoginQueryData>()

    val noticeDataList = MutableLiveData<List<NoticeData>>()

    val pendingAudit = MutableLiveData<PendingAuditInfoData>()

    val SiteColumnDetailList = MutableLiveData<List<SiteColumnDetailData>>()

    fun querySiteColumnDetail() {

        val arrayMap = LinkedHashMap<String, String>().apply {
            // If the session or loginRsp is null, Kotlin's nullable toString() yields the text
            // "null", and the request is still sent with that value.
            put("userid", GlobalDataCollection.getInstance()?.loginRsp?.userID.toString())
        }

        // When the application instance or its commonManager is null, no request is made and
        // nothing is posted.
        MyApplication.getInstance()?.commonManager.apply {
            this?.querySiteColumnDetail(arrayMap){
                b:Boolean,list:List<SiteColumnDetailData>?,error:Error?->
                if(b){
                    // A successful callback with a null list posts null, so observers must handle
                    // a null value.
                    SiteColumnDetailList.postValue(list)
                }
            }
        }

    }



    //获取首页banner配置
    fun getBanner() {

        val loginQueryData = GlobalDataCollection.getInstance()?.loginQueryData

        val bannerDao = DataBase.getInstance().bannerDao()

        //优先加载数据库中的地址，再通过network请求最新地址，更新至数据库并回调处理
        getBannerUrlList(bannerDao.getBannerList())

        val keys = LinkedHashMap<String, String>().apply {
            put("imageType", "1")
        }

        // The URL is the stored base string followed by the fixed path.
        MyOkHttpUtils().query(

            SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/QueryImageConfigs",
            keys,
            "1",

            object : ResponseCallback<BaseResult<List<BannerEntity>>>() {
                override fun onResponse(response: BaseResult<List<BannerEntity>>?, id: Int) {

                    val datalist = response?.data ?: ArrayList()

                    // When the response has no data, an empty list is passed to the DAO.
                    bannerDao.insertBanner(datalist)

                    // This second post replaces the cached banners; a null data field posts an
                    // empty list, which clears what the database load showed.
                    getBannerUrlList(response?.data ?: ArrayList())
                }
                // On error nothing is posted, so the banners loaded from the database remain.
                override fun onError(call: Call, e: Exception, id: Int) {

                }
            })
    }

    fun getBannerUrlList(datalist: List<BannerEntity>) {

        val urlList = ArrayList<String>()

        datalist.forEach {

            // Drops the first character of imagepath before appending it to the base, e.g.
            // "/a.png" contributes "a.png"; an empty imagepath would throw, because substring(1)
            // needs at least one character.
            val bannerUrl = SPUtils.getInstance().getString("openApiUrl") + it.imagepath.substring(1)

            urlList.add(bannerUrl)
        }

        // Posts even an empty list, so observers always receive a value.
        bannerList.postValue(urlList)

    }



    /**
     * Copies the current session values into LiveData; a missing session posts null to both.
     */
    fun initAccountData() {

        //获取用户账号数据
        val userAccountData = GlobalDataCollection.getInstance()?.userAccountData

        userAccount.postValue(userAccountData)
        loginQueryData.postValue(GlobalDataCollection.getInstance()?.loginQueryData)


    }

    fun queryNotice(){

        val arrayMap = LinkedHashMap<String, String>().apply {
            put("loginID", GlobalDataCollection.getInstance()?.loginRsp?.loginID.toString())
        }

        MyApplication.getInstance()?.commonManager.apply {
            this?.queryNotice(arrayMap){
                b:Boolean,list:List<NoticeData>?,error:Error?->
                if(b){
                   noticeDataList.postValue(list)
                }
            }
        }
    }

    //查询用户待审核信息
    fun queryPendingAuditInfo(){
        val arrayMap = LinkedHashMap<String, String>().apply {
            put("UserId", GlobalDataCollection.getInstance()?.loginRsp?.userID.toString())
        }
        MyApplication.getInstance()?.commonManager.apply {
            this?.queryPendingAuditInfo(arrayMap){
                b:Boolean,list:List<PendingAuditInfoData>?,error:Error?->
                if(b){
                    // Only the first pending entry is kept; an empty or null list posts null.
                    pendingAudit.postValue(list?.firstOrNull())
                }
            }
        }
    }



}
