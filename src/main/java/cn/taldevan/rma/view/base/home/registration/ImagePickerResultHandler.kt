/*
 * Takes the picker's result, sets the loading status to in flight, and uploads the chosen file to
 * the URL stored under uploadUrl in SPUtils. ImageUploadCallback receives the outcome.
 */
package cn.taldevan.rma.view.base.home.registration

import cn.taldevan.rma.netManage.utils.UpLoadUtils
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel
import java.io.File

class ImagePickerResultHandler(val owner: ImagePickerClickListener) : (List<String>) -> Unit {

    override fun invoke(p1: List<String>) {
        // An empty result does nothing, and any paths after the first are ignored.
        p1.firstOrNull()?.run {
            owner.activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
            UpLoadUtils(owner.activity)
                    .uploadPicture(
                            File(this),
                            ImageUploadCallback(this, this@ImagePickerResultHandler),
                            10000.0, SPUtils.getInstance().getString("uploadUrl"))

        }
    }
}
