/*
 * Lets the user choose the front image by camera or from the album through a bottom sheet. The
 * camera branch only starts a capture with request code 101 and leaves the result to the activity.
 * The album branch uploads the first picked file at once and writes the server's returned path
 * into the activity's positiveUploadFile. During the upload it moves the view model's loading
 * dialog through in-flight, success or failed states.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.Manifest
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
import java.io.File
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class PositivePickerClickListener(private val activity: ApplyPromotionCodeActivity) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        // When the activity's type is "3" no sheet is shown, so the front image cannot be
        // replaced.
        if (activity.type == "3") {
            return
        }

        // The ids "1" and "2" are what the when block below switches on; only the labels are shown
        // to the user.
        val positiveSelectList = arrayListOf(SelectData("1", "拍照"), SelectData("2", "相册"))
        creatBottomSheetDialog(activity, "请选择上传", positiveSelectList) {
            // Any other id matches no branch and does nothing.
            when (it.id) {
                "1" -> RxPermissions(activity).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ).subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean) {
                        // RxPermissions emits true only when both storage and camera are granted;
                        // a denial ends the flow with no message.
                        if (t) {
                            val intent = activity.positiveImageCaptureManager.dispatchTakePictureIntent()
                            // Request code 101 is what separates this front capture's result from
                            // the reverse side's 102.
                            ActivityUtils.startActivityForResult(activity, intent, 101)
                        }
                    }
                })
                "2" -> PhotoUtils().showPicker(activity) { photoResultList: List<String> ->
                    photoResultList.firstOrNull()?.let {

                        // Reached only when the picker returned at least one path; extra paths are
                        // ignored. The dialog is set in flight before the request, so it covers
                        // the whole upload.
                        activity.viewModel.loadingDialogStatus.value =
                            TaskUiModel.inFlight()
                        UpLoadUtils(activity).uploadPicture(
                            File(it),
                            object : StringCallback() {
                                override fun onError(
                                    call: Call,
                                    e: Exception,
                                    id: Int
                                ) {
                                    LogUtils.e("hidahdashdsdasd", e.message)

                                    // A network error becomes a failed state carrying the
                                    // exception message, or an empty message if there is none.
                                    activity.viewModel.loadingDialogStatus.value =
                                        TaskUiModel.failed(InteractiveException(e.message
                                            ?: ""))
                                }

                                override fun onResponse(response: String, id: Int) {
                                    try {
                                        // Success is set after parsing, so a body that is not a
                                        // JSON array reports a failure instead.
                                        val jsonArray = JSONArray(response)
                                        LogUtils.eTag("图片", JSON.toJSONString(jsonArray))
                                        // Each element must be an object with a filePath string,
                                        // otherwise JSONException lands in the catch below. With
                                        // several elements each path is posted in turn, so the
                                        // last one is the value left in positiveUploadFile.
                                        for (i in 0 until jsonArray.length()) {
                                            activity.positiveUploadFile.postValue(
                                                (jsonArray.get(i) as JSONObject).getString("filePath")
                                            )
                                            LogUtils.e("hidahdashd",
                                                activity.positiveUploadFile)
                                        }
                                        activity.viewModel.loadingDialogStatus.value =
                                            TaskUiModel.success("上传成功")
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        activity.viewModel.loadingDialogStatus.value =
                                            TaskUiModel.failed(InteractiveException(e.message
                                                ?: ""))
                                    }
                                }
                            },
                            time = 10000.0,
                            url = SPUtils.getInstance().getString("uploadUrl"))
                    }
                }
            }
        }
    }
}
