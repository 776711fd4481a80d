/*
 * Picks one photo for the front of an ID card, uploads it and writes the server path and local
 * path into the activity's front-card fields. The picker callback sets the loading state to in
 * flight before the upload starts. After that, onError or onResponse settles the state to failure
 * or success. The activity is the only shared state: its status gates the click, and its
 * frontIdCarduploadFile and frontIdCardimageString hold the outcome that the rest of the screen
 * reads.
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

class FrontIdCardPickClick(val activity: AddCustomerDataActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        // The picker opens only when status is "1" or "2"; for any other value the click is
        // ignored without any feedback.
        if (activity.status != "1" && activity.status != "2") {
            return
        } else {
            PhotoUtils().showPicker(activity as AppCompatActivity) {
                // A cancelled or empty pick yields no first element, so neither the loading state
                // nor the upload is touched.
                it.firstOrNull()?.let { st ->
                    // 开始上传 loading
                    activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
                    // The upload URL comes from the "uploadUrl" preference at the moment of the
                    // click, not when this handler was built.
                    UpLoadUtils(activity as BaseActivity<*>).uploadPicture(File(st), object : StringCallback() {
                        override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                            LogUtils.e("hidahdashdsdasd", e.message)
                            // A null exception message is turned into "" so that
                            // InteractiveException still receives a string.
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
                                    // The field is overwritten on each pass, so only the last
                                    // entry's "filePath" remains; a missing key throws
                                    // JSONException, which sets the failure state.
                                    activity.frontIdCarduploadFile = (getted.get(index) as JSONObject).getString("filePath")
                                    // The LiveData gets the local picked path st, while the field
                                    // above holds the path returned by the server.
                                    activity.frontIdCardimageString.value = st
                                    index++
                                }
                                // This is reached even for an empty array, leaving the front-card
                                // fields unchanged.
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
