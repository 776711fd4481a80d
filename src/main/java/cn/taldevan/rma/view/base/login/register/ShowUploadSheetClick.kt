/*
 * Shows a bottom sheet with two choices, camera or gallery. The camera choice asks for permissions
 * and starts a capture activity with the activity's imageCaptureManager. The gallery choice
 * uploads the first picked file to the URL saved under "uploadUrl". On a parsed reply, it stores
 * the returned filePath in the activity's uploadFile and the local path in imageString. The view
 * model's loadingDialogStatus goes from in-flight to success, or to failed when the network or
 * JSON parsing fails.
 */
package cn.taldevan.rma.view.base.login.register

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.view.View
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netManage.utils.UpLoadUtils
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.http.okhttp.callback.StringCallback
import io.reactivex.functions.Consumer
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ShowUploadSheetClick(
    private val activity: EnterpriseRegisterActivity
) : (View) -> Unit {

    override fun invoke(p1: View) {
        // The ids "1" and "2" are matched in the sheet callback below, so the ids and the branches
        // must change together.
        val list = arrayListOf<SelectData>()
        list.add(SelectData("1", "拍照"))
        list.add(SelectData("2", "相册"))

        creatBottomSheetDialog(activity, "请选择上传", list, {
            // Any id other than "1" or "2" does nothing.
            if (it.id == "1") {
                //拍照
                RxPermissions(activity)
                    .request(READ_EXTERNAL_STORAGE, CAMERA)
                    .subscribe(Consumer {
                        // RxPermissions emits true only when both storage read and camera are
                        // granted, so denying either one starts no capture.
                        if (it) {
                            val takePictureIntent =
                                activity.imageCaptureManager.dispatchTakePictureIntent()
                            // The captured image is returned through the activity's result
                            // handling under request code 102, which must match the code the
                            // activity checks.
                            ActivityUtils.startActivityForResult(
                                activity,
                                takePictureIntent,
                                102
                            )
                        }
                    })
            } else if (it.id == "2") {
                // Only the first picked path is used; an empty selection returns without changing
                // the loading state.
                PhotoUtils().showPicker(activity) { list1 ->
                    list1.firstOrNull()
                        ?.let { it1 ->
                            //上传图片
                            activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
                            // The loading state is set before the upload starts, so the dialog
                            // shows until one of the callbacks replaces it.
                            UpLoadUtils(activity)
                                .uploadPicture(File(it1), object : StringCallback() {
                                    // A network failure leaves uploadFile and imageString
                                    // unchanged and reports the exception message, or an empty one
                                    // if there is none.
                                    override fun onError(call: Call, e: Exception, id: Int) {
                                        LogUtils.e("hidahdashdsdasd", e.message)
                                        activity.viewModel.loadingDialogStatus.value =
                                            TaskUiModel.failed(InteractiveException(e.message ?: ""))

                                    }

                                    override fun onResponse(response: String, id: Int) {
                                        try {
                                            // Success is set only after the reply is parsed; a
                                            // JSONException reports a failed status instead.
                                            val jsonArray = JSONArray(response)
                                            LogUtils.eTag(
                                                "图片",
                                                JSON.toJSONString(jsonArray)
                                            )
                                            // Each pass overwrites uploadFile, so after the loop
                                            // it holds the filePath of the last array entry. An
                                            // entry that is not an object, or has no "filePath",
                                            // throws JSONException.
                                            for (i in 0 until jsonArray.length()) {
                                                activity.uploadFile =
                                                    jsonArray.getJSONObject(i).getString(
                                                        "filePath"
                                                    )
                                                // imageString gets the local path, not the server
                                                // path, so observers of it can display the picked
                                                // file.
                                                activity.imageString.value = it1
                                                LogUtils.e(
                                                    "hidahdashd",
                                                    activity.uploadFile
                                                )
                                            }
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.success("上传成功")
                                        } catch (e: JSONException) {
                                            // The catch only covers JSONException from parsing;
                                            // the status becomes failed with the parser's message.
                                            e.printStackTrace()
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.failed(InteractiveException(e.message ?: ""))
                                        }
                                    }
                                }, 10 * 1000.0, SPUtils.getInstance().getString("uploadUrl"))
                        }
                }
            }
        })
    }
}
