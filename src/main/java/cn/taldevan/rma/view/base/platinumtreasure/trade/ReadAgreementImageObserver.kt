/*
 * Shows the selected or normal check image for a read-agreement flag; both null and false give the
 * normal image.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R

class ReadAgreementImageObserver(val imageView: ImageView) : (Observer<Boolean>, Boolean?) -> Unit {
    override fun invoke(p1: Observer<Boolean>, t: Boolean?) {
        imageView.setImageResource(if (t == true) R.mipmap.qhj_trade_select else R.mipmap.qhj_trade_normal)
    }

}
