/*
 * Handles the upload response for one picked image. On a network error, it marks the loading
 * dialog failed with the exception message. On a response, it parses a JSON array, stores each
 * element's "filePath" on the activity as uploadFile and sets imageString to the local path. It
 * then marks the dialog successful.
 */
package cn.taldevan.rma.view.base.home.contract

import cn.taldevan.rma.netManage.base.InteractiveException
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.zhy.http.okhttp.callback.StringCallback
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UploadCallback(
    private val filePath: String,
    private val picked: PhotoPicked
) : StringCallback() {
    override fun onError(call: Call, e: Exception, id: Int) {
        LogUtils.e("hidahdashdsdasd", e.message)
        // e.message can be null, so an empty string is used in that case.
        picked.owner.activity.viewModel.loadingDialogStatus.value =
            TaskUiModel.failed(InteractiveException(e.message ?: ""))
    }

    override fun onResponse(response: String, id: Int) {
        try {
            // Success is set after parsing, so malformed JSON shows a failure.
            val array = JSONArray(response)
            LogUtils.eTag("图片", JSON.toJSONString(array))
            // With several elements, each pass overwrites uploadFile, so the last element's
            // filePath is kept. An empty array still reports success and leaves uploadFile and
            // imageString unchanged.
            for (i in 0 until array.length()) {
                val get = array.get(i) as JSONObject
                picked.owner.activity.uploadFile = get.getString("filePath")
                picked.owner.activity.imageString.value = filePath
                LogUtils.e("hidahdashd", picked.owner.activity.uploadFile)
            }
            picked.owner.activity.viewModel.loadingDialogStatus.value =
                TaskUiModel.success("上传成功")
        } catch (e: JSONException) {
            e.printStackTrace()
            picked.owner.activity.viewModel.loadingDialogStatus.value =
                TaskUiModel.failed(InteractiveException(e.message ?: ""))
        }
    }
}
