/*
 * Fetches lists of BusinessData from one server whose base URL is read from SPUtils under
 * "goCommonSearchUrl", with each method appending its own endpoint path. The caller's params go
 * through MyOkHttpUtils.query, and the outcome is reported once through the responseBack lambda.
 * Methods share no state, so they can be called in any order.
 */
package cn.taldevan.rma.business.management

import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

/**
 * 类描述:业务管理器
 */
class BusinessManager {

    /**
     * 获取当日交收，供收明细
     * @param params 参数
     * @param responseBack 回调
     *
     */
    fun queryBusinessDJ(params: MutableMap<String, String>, responseBack: (isSuc: Boolean, businessData: MutableList<BusinessData>?, err: Error?) -> Unit) {
        // A new MyOkHttpUtils is built for every call, so requests hold no state in common.
        val myOkHttpUtils = MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+ "/Ermcp/QueryBusinessDj", params, "1", object : ResponseCallback<BaseResult<MutableList<BusinessData>>>() {
            override fun onResponse(response: BaseResult<MutableList<BusinessData>>?, id: Int) {
                // The success flag is true even when response or its data is null, so callers must
                // still null-check the list.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                // On failure the list is always null, and the Error message is null when no
                // exception was supplied.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 获取日始清单
     * @param params 参数
     * @param responseBack 回调
     *
     */
    fun queryBusinessJSEx(params: MutableMap<String, String>, responseBack: (isSuc: Boolean, businessData: MutableList<BusinessData>?, err: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        // The method differs from queryBusinessDJ only in the path, QueryBusinessJsEx.
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryBusinessJsEx", params, "1", object : ResponseCallback<BaseResult<MutableList<BusinessData>>>() {
            override fun onResponse(response: BaseResult<MutableList<BusinessData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 获取日始明细
     * @param params 参数
     * @param responseBack 回调
     *
     */
    fun queryBusinessJSDetail(params: MutableMap<String, String>, responseBack: (isSuc: Boolean, detial: MutableList<BusinessData>?, err: Error?) -> Unit) {
        val myOkHttpUtils = MyOkHttpUtils()
        // The path here is QueryBusinessJs, without the Ex suffix used by queryBusinessJSEx.
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+ "/Ermcp/QueryBusinessJs", params, "1", object : ResponseCallback<BaseResult<MutableList<BusinessData>>>() {
            override fun onResponse(response: BaseResult<MutableList<BusinessData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

}
