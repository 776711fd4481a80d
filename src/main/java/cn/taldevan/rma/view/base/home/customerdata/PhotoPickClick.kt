/*
 * Picks one photo, uploads it and records both the server path and the local path on
 * AddCustomerDataActivity's uploadFile and imageString. The picker callback starts the loading
 * state and hands the file to UpLoadUtils. onError or onResponse then ends that state with failure
 * or success. The activity's status decides whether the click opens the picker at all. Unlike the
 * ID-card handlers, the response loop also logs each stored path.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netManage.utils.UpLoadUtils
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import cn.taldevan.rma.view.base.BaseActivity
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

class PhotoPickClick(val activity: AddCustomerDataActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        // A status other than "1" or "2" makes the click a no-op, without any message to the user.
        if (activity.status != "1" && activity.status != "2") {
            return
        } else {
            PhotoUtils().showPicker(activity as AppCompatActivity) {
                // firstOrNull means an empty pick leaves everything untouched, including the
                // loading dialog.
                it.firstOrNull()?.let { st ->
                    // 开始上传 loading
                    activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
                    // The target URL is looked up in the "uploadUrl" preference on every click, so
                    // changing that preference needs no new handler.
                    UpLoadUtils(activity as BaseActivity<*>).uploadPicture(File(st), object : StringCallback() {
                        override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                            LogUtils.e("hidahdashdsdasd", e.message)
                            // An exception with a null message is reported with an empty message
                            // instead.
                            activity.viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
                        }

                        override fun onResponse(response: String, id: Int) {
                            try {
                                // Success is set after parsing, so a body that is not a JSON array shows a
                                // failure.
                                val getted = JSONArray(response)
                                LogUtils.eTag("图片", JSON.toJSONString(getted))
                                var index = 0
                                val size = getted.length()
                                while (index < size) {
                                    // The value is reassigned on each iteration, so with entries
                                    // [{filePath: a}, {filePath: b}] uploadFile ends as b; a
                                    // missing "filePath" throws JSONException and lands in the
                                    // catch.
                                    activity.uploadFile = (getted.get(index) as JSONObject).getString("filePath")
                                    // imageString receives the local picked path st, not the
                                    // server path.
                                    activity.imageString.value = st
                                    // Logs the value just stored, so a multi-entry response logs
                                    // each path in turn.
                                    LogUtils.e("hidahdashd", activity.uploadFile)
                                    index++
                                }
                                // An empty array still reports success, with uploadFile and
                                // imageString left as they were.
                                activity.viewModel.loadingDialogStatus.value = TaskUiModel.success()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                activity.viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
                            }
                        }
                    }, 10000.0, SPUtils.getInstance().getString("uploadUrl"))
                }
            }
        }
    }
}
