/*
 * Shows or hides a linear layout depending on whether the delivered menu list has an entry at
 * index 4.
 */
package cn.taldevan.rma.view.base.home

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko._LinearLayout

internal class Item4LayoutVisibilityObserver(private val layout: _LinearLayout): ((Observer<List<ClientMenuData>>, List<ClientMenuData>?) -> Unit) {

    override fun invoke(sender: Observer<List<ClientMenuData>>, item: List<ClientMenuData>?) {
        // Unlike the row observers, this one also hides: five or more entries give VISIBLE, while
        // null or four or fewer give GONE and free the space.
        if ((item?.size?:0) > 4) {
            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
    }

}
