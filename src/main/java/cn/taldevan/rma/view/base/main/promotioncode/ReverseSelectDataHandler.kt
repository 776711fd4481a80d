/*
 * Handles the option chosen in the reverse-side upload sheet. It mirrors the front-side picker but
 * writes to reverseUploadFile and uses request code 102. The camera option checks permissions and
 * hands off to the activity's reverse capture manager, whose result returns to the activity. The
 * album option uploads the first picked file at once. The server's JSON array of filePath objects
 * updates the stored reverse path and moves the loading dialog to success or failure.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.Manifest
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netManage.utils.UpLoadUtils
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.http.okhttp.callback.StringCallback
import io.reactivex.functions.Consumer
import java.io.File
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every step below reads and writes the state of the one activity reached through this
 * PickUploadTypeAction.
 */
internal class ReverseSelectDataHandler(private val listener: PickUploadTypeAction) :
    Function1<SelectData, Unit> {
    override fun invoke(selectData: SelectData) {
        // Ids other than "1" and "2" match no branch and do nothing.
        when (selectData.id) {
            "1" -> RxPermissions(listener.activity).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean) {
                    // RxPermissions emits true only when both storage and camera are granted;
                    // otherwise no capture starts.
                    if (t) {
                        val intent = listener.activity.reverseImageCaptureManager.dispatchTakePictureIntent()
                        // Request code 102 lets the activity tell this reverse capture apart from
                        // the front side's 101.
                        ActivityUtils.startActivityForResult(listener.activity,
                            intent,
                            102)
                    }
                }
            })
            "2" -> PhotoUtils().showPicker(listener.activity) { photoResultList: List<String> ->
                photoResultList.firstOrNull()?.let {

                    // Reached only when at least one path was picked; any further paths are
                    // ignored.
                    listener.activity.viewModel.loadingDialogStatus.value =
                        TaskUiModel.inFlight()
                    UpLoadUtils(listener.activity).uploadPicture(File(it),
                        object : StringCallback() {
                            // A network failure becomes a failed state with the exception message,
                            // or an empty message if there is none.
                            override fun onError(call: Call, e: Exception, id: Int) {
                                com.blankj.utilcode.util.LogUtils.e("hidahdashdsdasd", e.message)
                                listener.activity.viewModel.loadingDialogStatus.value =
                                    TaskUiModel.failed(
                                        InteractiveException(
                                            e.message ?: ""))
                            }

                            override fun onResponse(response: String, id: Int) {
                                try {
                                    // Success is set only after parsing; a malformed body sets the
                                    // failed state instead.
                                    val jsonArray = JSONArray(response)
                                    com.blankj.utilcode.util.LogUtils.eTag("图片", com.alibaba.fastjson.JSON.toJSONString(
                                        jsonArray))
                                    // Each element must be an object holding a filePath string,
                                    // otherwise JSONException goes to the catch. When several are
                                    // returned, each is posted in turn and the last one remains in
                                    // reverseUploadFile.
                                    for (i in 0 until jsonArray.length()) {
                                        listener.activity.reverseUploadFile.postValue(
                                            jsonArray.getJSONObject(i).getString("filePath")
                                        )
                                        com.blankj.utilcode.util.LogUtils.e("hidahdashd",
                                            listener.activity.reverseUploadFile)
                                    }
                                    listener.activity.viewModel.loadingDialogStatus.value =
                                        TaskUiModel.success("上传成功")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    listener.activity.viewModel.loadingDialogStatus.value =
                                        TaskUiModel.failed(
                                            InteractiveException(
                                                e.message ?: ""))
                                }
                            }
                        },
                        time = 10000.0,
                        url = com.blankj.utilcode.util.SPUtils.getInstance()
                            .getString("uploadUrl"))
                }
            }
        }
    }
}
