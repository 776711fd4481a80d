/*
 * Hides the image view for a null or empty path; otherwise shows it and loads the stored
 * "openApiUrl" base followed by the path.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.showImage
import com.blankj.utilcode.util.SPUtils

class ImageUrlObserver(private val imageView:ImageView):(Observer<String>,String?)->Unit{
    override fun invoke(p1: Observer<String>, p2: String?) {
        if (p2.isNullOrEmpty()) imageView.visibility = View.GONE else {
            imageView.visibility = View.VISIBLE
            // substring(1) drops the leading character, so path "/a.png" loads the base plus
            // "a.png".
            imageView.showImage(SPUtils.getInstance().getString("openApiUrl")+p2.substring(1))
        }
    }
}
