/*
 * Receives the upload's HTTP result and updates the registration activity through
 * handler.owner.activity. A network error, or a body that fails JSON parsing or lacks filePath,
 * sets the loading status to failed. A JSON array response stores each element's filePath as
 * uploadFile and the local path as imageString, then reports success.
 */
package cn.taldevan.rma.view.base.home.registration

import cn.taldevan.rma.netManage.base.InteractiveException
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.zhy.http.okhttp.callback.StringCallback
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ImageUploadCallback(private val path: String, private val handler: ImagePickerResultHandler)  : StringCallback() {
    override fun onError(call: Call, e: Exception, id: Int) {
        // 文件上传失败弹框显示失败信息
        LogUtils.e("hidahdashdsdasd",e.message)
        // A null exception message becomes an empty string in the failure.
        handler.owner.activity.viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
    }

    override fun onResponse(response: String, id: Int) {
        try {
            val jsonArray = JSONArray(response)
            LogUtils.eTag("图片",JSON.toJSONString(jsonArray))
            // With several elements, each pass overwrites uploadFile, so the last element's
            // filePath is kept. An empty array stores nothing but still reports success.
            for (i in 0 until jsonArray.length()) {
                // 获取返回结果中的文件路径
                handler.owner.activity.uploadFile = (jsonArray.get(i) as JSONObject).getString("filePath")
                handler.owner.activity.imageString.value = path
                LogUtils.e("hidahdashd",handler.owner.activity.uploadFile)
            }
            // 上传成功，显示成功信息
            handler.owner.activity.viewModel.loadingDialogStatus.value = TaskUiModel.success("附件选择成功")
        } catch (e: JSONException) {
            // A malformed response shows a failure, leaving uploadFile and imageString unchanged.
            e.printStackTrace()
            handler.owner.activity.viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
        }
    }
}
