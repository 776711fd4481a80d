/*
 * Switches an image between the selected and normal agreement mipmaps according to an observed
 * Boolean; null and false both show the normal one.
 */
package cn.taldevan.rma.view.base.login.register

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import org.jetbrains.anko.imageResource

class RegisterAgreementCheckImageObserver(private val imageView: ImageView) :
    (Observer<Boolean>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean>, checked: Boolean?) {
        imageView.imageResource = if (checked == true) R.mipmap.qhj_agreement_select
        else R.mipmap.qhj_agreement_normal
    }
}
