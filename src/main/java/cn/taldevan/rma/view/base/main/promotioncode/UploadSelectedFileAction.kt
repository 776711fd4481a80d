/*
 * When a non-empty local file path is observed, shows the loading state and uploads that file to
 * the stored "uploadUrl", with UploadSelectedFileCallback reporting the result.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import androidx.lifecycle.Observer
import cn.taldevan.rma.netManage.utils.UpLoadUtils
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel
import java.io.File

class UploadSelectedFileAction(private val activity:ApplyPromotionCodeActivity):(Observer<String>,String?)->Unit{
    override fun invoke(p1: Observer<String>, p2: String?){
        if (!p2.isNullOrEmpty()) {
            // The loading state is set before the upload starts, so the callback's later success
            // or failure state replaces it.
            activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
            UpLoadUtils(activity).uploadPicture(File(p2), UploadSelectedFileCallback(activity), 1e4, SPUtils.getInstance().getString("uploadUrl"))
        }
    }
}
