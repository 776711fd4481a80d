/*
 * Swaps the image between the selected and normal trade icons from the observed flag; a null flag
 * shows the normal icon, the same as false.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import org.jetbrains.anko.setImageResource

class AddCastSurelyImageObserver(var imageView: ImageView) : Function2<Observer<Boolean>, Boolean?, Unit> {

    override fun invoke(rmaObserver: Observer<Boolean>, boolean: Boolean?) {
        imageView?.setImageResource(if (boolean == true) R.mipmap.qhj_trade_select else R.mipmap.qhj_trade_normal)
    }


}
