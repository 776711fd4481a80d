/*
 * Wraps three HTTP queries against the common search service, whose base URL is read from SPUtils
 * under the key goCommonSearchUrl. Each method appends its own path and sends the caller's params
 * through a new MyOkHttpUtils. It reports through one callback as (result, data, error). Success
 * gives true with the response's data, and failure gives false with an Error built from the
 * exception message. No state is kept between calls.
 */
package cn.taldevan.rma.business.initialize

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.UserAccountData
import cn.taldevan.rma.global.data.database.ErrorCodeEntity
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.SPUtils

import okhttp3.Call

class InitializeManager {

    /**
     * 获取 交易账户信息
     */
    fun getTaAccounts(params: Map<String, String>, responseBack: (result: Boolean, data: List<AccountData>?, error: Error?) -> Unit) {
        // The base URL is looked up on every call, so goCommonSearchUrl must be stored before any
        // of these queries run.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/TaAccount/GetTaAccounts", params, "1",
                object : ResponseCallback<BaseResult<List<AccountData>>>() {

                    override fun onResponse(response: BaseResult<List<AccountData>>?, id: Int) {
                        // result is true whenever a response arrives, even when data is null, so
                        // callers must check data separately.
                        responseBack.invoke(true, response?.data, null)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // The Error's message is null when the exception or its message is null.
                        responseBack.invoke(false, null, Error(e?.message))
                    }
                })
    }

    /**
     * 查询错误码
     */
    fun queryErrorInfos(params: Map<String, String>, responseBack: (result: Boolean, data: List<ErrorCodeEntity>?, error: Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/QueryErrorInfos", params, "1",
                object : ResponseCallback<BaseResult<List<ErrorCodeEntity>>>() {

                    override fun onResponse(response: BaseResult<List<ErrorCodeEntity>>?, id: Int) {
                        // As in getTaAccounts, a null response still reports success, with null
                        // data.
                        responseBack.invoke(true, response?.data, null)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }
                })
    }

    /**
     * 获取用户 对应的账户信息
     */
    fun getUserAccount(params: Map<String, String>, responseBack: (result: Boolean, data: UserAccountData?, error: Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/GetUserAccount", params, "1",
                object : ResponseCallback<BaseResult<UserAccountData>>() {

                    // Here the response parameter is non-null, so data is read without a safe
                    // call.
                    override fun onResponse(response: BaseResult<UserAccountData>, id: Int) {
                        responseBack.invoke(true, response.data, null)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // Failures are reported in the same shape as the other two queries, so
                        // callers can share their error handling.
                        responseBack.invoke(false, null, Error(e?.message))
                    }
                })
    }
}
