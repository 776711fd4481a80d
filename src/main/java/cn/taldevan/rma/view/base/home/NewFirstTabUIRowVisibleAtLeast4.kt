package cn.taldevan.rma.view.base.home

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko._RelativeLayout

internal class NewFirstTabUIRowVisibleAtLeast4(private val llRow6: _RelativeLayout) : Function2<Observer<List<ClientMenuData>>, List<ClientMenuData>?, Unit> {
    override fun invoke(receiver: Observer<List<ClientMenuData>>, list: List<ClientMenuData>?) {
        if ((if (list != null) list.size else 0) > 3)
            llRow6.visibility = View.VISIBLE
        else
            llRow6.visibility = View.GONE
    }
}
