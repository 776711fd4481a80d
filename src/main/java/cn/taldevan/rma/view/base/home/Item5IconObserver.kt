/*
 * Sets the ImageView's icon from the entry at index 5 of each delivered menu list.
 */
package cn.taldevan.rma.view.base.home

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko.imageResource

internal class Item5IconObserver(private val imageView: ImageView): ((Observer<List<ClientMenuData>>, List<ClientMenuData>?) -> Unit) {

    override fun invoke(sender: Observer<List<ClientMenuData>>, item: List<ClientMenuData>?) {
        // Null counts as size 0, so at least six entries are needed; a shorter list leaves the
        // previous icon in place.
        if ((item?.size?:0) > 5) {
            val data = item?.get(5)
            val tmpCode = data?.code
            // An entry without a code falls back to main_business_1; otherwise the code's
            // getMenuIcon() supplies the resource id.
            val resid = if (tmpCode == null)
                R.mipmap.main_business_1
            else
                tmpCode.getMenuIcon()
            imageView.imageResource = resid
        }
    }

}
