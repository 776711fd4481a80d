/*
 * Hides the given layout with GONE, so it gives up its space, when the observed flag is true. It
 * shows the layout when the flag is false or null.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

class LayoutVisibilityObserver(private val layout: _LinearLayout
) : (Observer<Boolean>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean>, b: Boolean?) {
        if(b == true){
            layout.visibility= View.GONE
        }else{
            layout.visibility= View.VISIBLE
        }


    }

}
