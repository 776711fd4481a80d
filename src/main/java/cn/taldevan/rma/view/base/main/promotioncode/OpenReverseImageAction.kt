/*
 * On click, opens ShowImageByUrlActivity with the activity's current reverse upload path as the
 * "url" extra.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils

class OpenReverseImageAction(private val imageView:ImageView,private val activity:ApplyPromotionCodeActivity):(View)->Unit{
    override fun invoke(it: View) {
        // A null value means no path has been posted yet, so the click does nothing and no viewer
        // screen is started.
        if (activity.reverseUploadFile.value == null) {
            return
        }
        val intent  = Intent()
        intent.putExtra("url",activity.reverseUploadFile.value)
        intent.setClass(imageView.context, ShowImageByUrlActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
