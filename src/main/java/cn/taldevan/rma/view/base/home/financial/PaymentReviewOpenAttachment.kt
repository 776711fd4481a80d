/*
 * Click handler that opens the review's attachment: with a non-empty attachurl it starts
 * ShowImageByUrlActivity, passing the URL as extra "url", otherwise it shows a long toast saying
 * there is no attachment.
 */
package cn.taldevan.rma.view.base.home.financial

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.taldevan.rma.view.base.main.promotioncode.ShowImageByUrlActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

/**点击查看附件，无附件时给出提示
 */class PaymentReviewOpenAttachment(
    private val textView: TextView,
    private val margingPadding: Int,
    private val activity: PaymentReviewActivity
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // isNullOrEmpty treats both a missing and a blank-length URL as no attachment.
        if (activity.data.attachurl.isNullOrEmpty()) {
            ToastUtils.showLong("无附件查看，请修改相应信息")
        } else {
            val intent = Intent().apply {
                putExtra("url", activity.data.attachurl)
                // The clicked text view's context is used to start the activity.
                setClass(textView.context, ShowImageByUrlActivity::class.java)
            }
            ActivityUtils.startActivity(intent)
        }
    }
}
