/*
 * Hides the given image with GONE when the quote's last is 0.0, and shows it otherwise, including
 * when the quote is null.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData

class VisibilityObserver(private val imageView: ImageView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        if (data != null && data.last == 0.0) {
            imageView.visibility= View.GONE

        } else {
            imageView.visibility = View.VISIBLE

        }
    }
}
