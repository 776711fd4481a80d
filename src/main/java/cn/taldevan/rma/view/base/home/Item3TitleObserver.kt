/*
 * Copies the title of the entry at index 3 into the TextView whenever a menu list arrives.
 */
package cn.taldevan.rma.view.base.home

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData

internal class Item3TitleObserver(private val textView: TextView): ((Observer<List<ClientMenuData>>, List<ClientMenuData>?) -> Unit) {

    override fun invoke(sender: Observer<List<ClientMenuData>>, item: List<ClientMenuData>?) {
        // A null list or one with three or fewer entries leaves the text unchanged; a null title
        // clears it.
        if ((item?.size?:0) > 3) {
            val data = item?.get(3)
            textView.text = data?.title
        }
    }

}
