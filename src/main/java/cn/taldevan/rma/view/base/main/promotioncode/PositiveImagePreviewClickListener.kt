/*
 * Opens the image viewer for the uploaded front image when the preview is clicked, passing the
 * stored server path as the "url" extra.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils

internal class PositiveImagePreviewClickListener(private val imageView: ImageView,
                                                 private val activity: ApplyPromotionCodeActivity) :
    Function1<View, Unit> {


    override fun invoke(view: View) {
        // If no front image has been uploaded yet, the click does nothing.
        activity.positiveUploadFile.value?.let {
            ActivityUtils.startActivity(Intent().apply {
                putExtra("url", it)
                setClass(imageView.context, ShowImageByUrlActivity::class.java)
            })
        }
    }
}
