/*
 * Sets the selected or normal check icon from a Boolean LiveData value. Only true shows the
 * selected icon; false and null both show the normal one.
 */
package cn.taldevan.rma.view.base.login

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R

internal class CheckImageObserver(
        private val imageView: ImageView
) : (Observer<Boolean>, Boolean?) -> Unit {

    override fun invoke(p1: Observer<Boolean>, b: Boolean?) {
        imageView.setImageResource(
                if (b == true) {
                    R.mipmap.ic_check_select
                } else {
                    R.mipmap.ic_check_normal
                }
        )
    }
}
