/*
 * Uploads a local front-image file whenever a path is delivered, then replaces the stored value
 * with the server's path in positiveUploadFile. It uses the same sequence of loading states as the
 * picker's album branch: in flight before the request, then success or failed. The request goes to
 * the address saved under the "uploadUrl" preference key.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import androidx.lifecycle.Observer
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netManage.utils.UpLoadUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.io.File
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class PositiveUploadObserver(private val activity: ApplyPromotionCodeActivity) :
    Function2<Observer<String>, String?, Unit> {
    override fun invoke(positiveUploadFileObserver: Observer<String>, positiveImagePath: String?) {
        // Null or empty paths are skipped, so no dialog appears and nothing is uploaded.
        if (!positiveImagePath.isNullOrEmpty()) {
            // Set before the request starts, so the loading dialog covers the whole upload.
            activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
            UpLoadUtils(activity).uploadPicture(File(positiveImagePath),
                object : StringCallback() {
                    // A network error becomes a failed state holding the exception message, or an
                    // empty message if there is none.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        LogUtils.e("hidahdashdsdasd", e.message)
                        activity.viewModel.loadingDialogStatus.value =
                            TaskUiModel.failed(InteractiveException(e.message ?: ""))
                    }

                    override fun onResponse(response: String, id: Int) {
                        try {
                            // Success is shown only after the body is parsed; a parse failure is
                            // reported as a failed upload.
                            val jsonArray = JSONArray(response)
                            LogUtils.eTag("图片", JSON.toJSONString(jsonArray))
                            // Each element must be an object with a filePath string. Otherwise
                            // getJSONObject or getString throws JSONException and the catch
                            // reports a failure. With several elements each path is posted in
                            // turn, and the last one is what remains.
                            for (i in 0 until jsonArray.length()) {
                                activity.positiveUploadFile.postValue(jsonArray.getJSONObject(i)
                                    .getString("filePath"))
                                LogUtils.e("hidahdashd", activity.positiveUploadFile)
                            }
                            activity.viewModel.loadingDialogStatus.value =
                                TaskUiModel.success("上传成功")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            activity.viewModel.loadingDialogStatus.value =
                                TaskUiModel.failed(InteractiveException(e.message ?: ""))
                        }
                    }
                },
                time = 10000.0,
                url = SPUtils.getInstance().getString("uploadUrl"))
        }
    }
}
