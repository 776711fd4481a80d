/*
 * Observes a local image path and uploads the file to the URL saved under "uploadUrl". The view
 * model's loadingDialogStatus shows in-flight while the request runs. On a parsed reply it records
 * the returned filePath in the activity's uploadFile and the local path in imageString, then
 * reports success. Network errors and unusable JSON both set a failed status.
 */
package cn.taldevan.rma.view.base.login.register

import androidx.lifecycle.Observer
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netManage.utils.UpLoadUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zhy.http.okhttp.callback.StringCallback
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class UploadPathObserver(
    private val activity: EnterpriseRegisterActivity
) : (Observer<String>, String?) -> Unit {

    override fun invoke(p1: Observer<String>, path: String?) {
        // A null or empty path triggers no upload and leaves the loading state as it was.
        if (!path.isNullOrEmpty()) {
            //上传图片
            activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
            // The loading state is set before the upload so a dialog shows until a callback
            // replaces it.
            UpLoadUtils(activity)
                .uploadPicture(File(path), object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        // On network failure, uploadFile and imageString keep their earlier
                        // values.
                        activity.viewModel.loadingDialogStatus.value =
                            TaskUiModel.failed(InteractiveException(e.message ?: ""))
                    }

                    override fun onResponse(response: String, id: Int) {
                        try {
                            // Success is shown only after parsing. A malformed body is reported
                            // as a failure, and uploadFile keeps its earlier value.
                            val jsonArray = JSONArray(response)
                            LogUtils.eTag("图片", JSON.toJSONString(jsonArray))
                            // The last array entry's filePath wins.
                            var filePath: String? = null
                            for (i in 0 until jsonArray.length()) {
                                filePath = jsonArray.getJSONObject(i).getString("filePath")
                            }
                            // Example: a reply of "[]" skips the loop, filePath stays null, and
                            // this throws, so the empty array is reported as a failure.
                            if (filePath == null) throw JSONException("filePath")
                            activity.uploadFile = filePath
                            // imageString is set only after uploadFile, so observers reacting to
                            // the path already find the server path stored.
                            activity.imageString.value = path
                            LogUtils.e("hidahdashd", activity.uploadFile)
                            activity.viewModel.loadingDialogStatus.value =
                                TaskUiModel.success("上传成功")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            activity.viewModel.loadingDialogStatus.value =
                                TaskUiModel.failed(InteractiveException(e.message ?: ""))
                        }
                    }
                }, 10 * 1000.0, SPUtils.getInstance().getString("uploadUrl"))
        }
    }
}
