/*
 * Handles a click on the attachment control. With no stored image path, it opens the photo picker
 * and passes the picked paths to ImagePickerResultHandler. Otherwise it opens a viewer on the path
 * that is already stored.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils

class ImagePickerClickListener(private val margingPadding: Int, val activity: InvoiceRegistrationActivity) : (View) -> Unit {

    override fun invoke(p1: View) {

        // 上传文件
        if (activity.imageString.value.isNullOrEmpty()) {
            // 用户未上传文件，上传文件
            PhotoUtils().showPicker(activity) { ImagePickerResultHandler(this).invoke(it) }
        } else {
            // 查看已上传文件
            val value = activity.imageString.value
            if (value != null) {
                // The viewer is given a one-element list holding only the stored path.
                PhotoUtils().showImageViewer(activity, 1, arrayListOf(value))
            }
        }
    }
}
