package cn.taldevan.rma.view.base.home

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData

internal class NewFirstTabUITitleAtIndex0(private val tvMenuTitle: TextView) : Function2<Observer<List<ClientMenuData>>, List<ClientMenuData>?, Unit> {
    override fun invoke(receiver: Observer<List<ClientMenuData>>, list: List<ClientMenuData>?) {
        if ((if (list != null) list.size else 0) > 0) {
            tvMenuTitle.text = (if (list != null) list[0].title else null)
        }
    }
}
