package cn.taldevan.rma.view.base.home

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko._LinearLayout

internal class NewFirstTabUIRowVisibleAtLeast0(private val llRow0: _LinearLayout) : Function2<Observer<List<ClientMenuData>>, List<ClientMenuData>?, Unit> {
    override fun invoke(receiver: Observer<List<ClientMenuData>>, list: List<ClientMenuData>?) {
        if ((if (list != null) list.size else 0) > 0) {
            llRow0.visibility = View.VISIBLE
        } else {
            llRow0.visibility = View.GONE
        }
    }
}
