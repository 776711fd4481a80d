/*
 * Makes a relative-layout row visible once the delivered menu list holds at least five entries.
 */
package cn.taldevan.rma.view.base.home

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko._RelativeLayout

internal class Item4RowVisibilityObserver(private val layout: _RelativeLayout): ((Observer<List<ClientMenuData>>, List<ClientMenuData>?) -> Unit) {

    override fun invoke(sender: Observer<List<ClientMenuData>>, item: List<ClientMenuData>?) {
        // Only ever sets VISIBLE, so a later list of four or fewer entries leaves the row as it
        // was.
        if ((item?.size?:0) > 4) {
            layout.visibility = View.VISIBLE
        }
    }

}
