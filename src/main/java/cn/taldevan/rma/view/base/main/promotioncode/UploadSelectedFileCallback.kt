/*
 * Reads the upload response as a JSON array of objects with a "filePath" field and posts each path
 * to the activity's reverseUploadFile before marking the loading state as successful; parse and
 * network errors set a failed state instead.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import cn.taldevan.rma.netManage.base.InteractiveException
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.zhy.http.okhttp.callback.StringCallback
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UploadSelectedFileCallback(private val activity:ApplyPromotionCodeActivity): StringCallback() {
    override fun onResponse(p0: String?, p1: Int) {
        try {
            val jsonArray = JSONArray(p0)
            LogUtils.eTag("图片", JSON.toJSONString(jsonArray))
            // Paths are posted in order; with several elements, later postValue calls can replace
            // earlier ones before observers run, so the last path wins.
            for (i in 0 until jsonArray.length()) {
                activity.reverseUploadFile.postValue(jsonArray.getJSONObject(i).getString("filePath"))
                LogUtils.e("hidahdashd", activity.reverseUploadFile)
            }
            activity.viewModel.loadingDialogStatus.value = TaskUiModel.success("上传成功")
        } catch (e: JSONException) {
            e.printStackTrace()
            // A null exception message becomes an empty string in the failed state.
            activity.viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message?:""))
        }
    }

    override fun onError(p0: Call, p1: Exception, p2: Int) {
        LogUtils.e("hidahdashdsdasd", p1.message)
        activity.viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(p1.message?:""))
    }
}
