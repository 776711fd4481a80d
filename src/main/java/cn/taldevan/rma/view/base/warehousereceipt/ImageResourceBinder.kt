/*
 * Sets the image view to the up icon when the received flag is true, and to the down icon when it
 * is false or null.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import org.jetbrains.anko.imageResource

internal class ImageResourceBinder(private val imageView: ImageView) : Function2<Observer<Boolean>, Boolean?, Unit> {

    override fun invoke(p1: Observer<Boolean>, b: Boolean?) {
        imageView.imageResource = if (b == true) R.mipmap.yrdz_up_icon else R.mipmap.yrdz_down_icon
    }
}
