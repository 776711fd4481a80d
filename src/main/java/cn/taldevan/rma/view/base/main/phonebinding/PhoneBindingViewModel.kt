package cn.taldevan.rma.view.base.main.phonebinding

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call

class PhoneBindingViewModel : BaseViewModel() {

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()


    /**
     * Fetches a code for the number from the base URL stored under "openApiUrl". isSuccess gets
     * true for any response body and false when the request fails.
     */
    fun sendCode(pnonenumber: String, isSuccess: (Boolean) -> Unit) {
        OkHttpUtils.get().url(SPUtils.getInstance().getString("openApiUrl") + "/verifycode/identifyCode/" +
                pnonenumber)
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        LogUtils.d("dhasfhkajhlka", response)
                        isSuccess(true)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        LogUtils.d("dhasfhkajhlka", e?.message)
                        isSuccess(false)
                    }
                })
    }
}
