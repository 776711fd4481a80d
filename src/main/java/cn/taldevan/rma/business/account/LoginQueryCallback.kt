/*
 * Handles the HTTP login query. On a response it stores the data in GlobalDataCollection, resets
 * the saved goods update time to "0" when it no longer matches the current one, and then reports
 * success.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.LoginQueryData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

class LoginQueryCallback(private val callBack: (Any?, Any?) -> Unit) :
    ResponseCallback<BaseResult<LoginQueryData>?>() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        LogUtils.eTag("dasdasdadas", "$e")
        // A null exception still yields an Error, only with a null message.
        callBack.invoke(false, Error(e?.message))
    }

    override fun onResponse(response: BaseResult<LoginQueryData>?, id: Int) {
        GlobalDataCollection.instance?.loginQueryData = response?.data
        val goodsInfoUpdateTime = GlobalDataCollection.instance?.goodsInfoUpdateTime
        val string = SPUtils.getInstance().getString("GOODS_UPDATE_TIME")
        // stored update time differs from the current one: reset it
        if (string != goodsInfoUpdateTime) {
            SPUtils.getInstance().put("GOODS_UPDATE_TIME", "0")
        }


        // Success is reported even when the response or its data is null.
        callBack.invoke(true, null)
    }
}
