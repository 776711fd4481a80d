package cn.taldevan.rma.view.base.home

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko._RelativeLayout

internal class NewFirstTabUIRowVisibleAtLeast3(private val llRow4: _RelativeLayout) : Function2<Observer<List<ClientMenuData>>, List<ClientMenuData>?, Unit> {
    override fun invoke(receiver: Observer<List<ClientMenuData>>, list: List<ClientMenuData>?) {
        if ((if (list != null) list.size else 0) > 2)
            llRow4.visibility = View.VISIBLE
        else
            llRow4.visibility = View.GONE
    }
}
