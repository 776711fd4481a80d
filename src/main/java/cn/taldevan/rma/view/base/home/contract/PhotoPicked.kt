/*
 * Uploads the first picked image path: it marks the loading dialog as in flight, then uploads that
 * file to the URL stored under "uploadUrl" in SPUtils, and UploadCallback handles the result.
 */
package cn.taldevan.rma.view.base.home.contract

import cn.taldevan.rma.netManage.utils.UpLoadUtils
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import java.io.File
import mtp.polymer.com.autowidget.utils.TaskUiModel

class PhotoPicked(val owner: PhotoPickClick) : (List<String>) -> Unit {
    override fun invoke(data: List<String>) {
        // An empty list does nothing, and any paths after the first are ignored.
        data.firstOrNull()?.let {
            owner.activity.viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
            UpLoadUtils(owner.activity as BaseActivity<*>)
                .uploadPicture(
                    File(it),
                    UploadCallback(it, this),
                    10000.0
                    , SPUtils.getInstance().getString("uploadUrl")
                )
        }
    }
}
