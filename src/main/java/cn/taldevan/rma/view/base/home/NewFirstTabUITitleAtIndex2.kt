package cn.taldevan.rma.view.base.home

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData

internal class NewFirstTabUITitleAtIndex2(private val tvMenuTitle3: TextView) : Function2<Observer<List<ClientMenuData>>, List<ClientMenuData>?, Unit> {
    override fun invoke(receiver: Observer<List<ClientMenuData>>, list: List<ClientMenuData>?) {
        if ((if (list != null) list.size else 0) > 2) {
            tvMenuTitle3.text = (if (list != null) list[2].title else null)
        }
    }
}
