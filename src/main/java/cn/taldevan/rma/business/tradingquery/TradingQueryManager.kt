/*
 * Fetches historical amount log records from a remote search endpoint and turns the network
 * layer's success and error callbacks into a single three-argument callback for the caller.
 */
package cn.taldevan.rma.business.tradingquery

import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

class TradingQueryManager {

    fun queryHisAmountLog(params: Map<String, String>,
                          responseBack: (isSuccess: Boolean, data: List<AmountLogData>?, error: Error?) -> Unit) {
        // The base URL is read from SharedPreferences on every call, so a changed
        // "goCommonSearchUrl" value applies to the next query.
        MyOkHttpUtils().query(
            "${SPUtils.getInstance().getString("goCommonSearchUrl")}/TaAccount/QueryHisAmountLog",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<AmountLogData>>>() {
                override fun onResponse(response: BaseResult<List<AmountLogData>>?, id: Int) {
                    // Success only means a response arrived: the response or its data may still be
                    // null, so callers should check data as well as the flag.
                    responseBack(true, response?.data, null)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // The exception or its message may be null, giving an Error with no message.
                    responseBack(false, null, Error(e?.message))
                }
            }
        )
    }

}
