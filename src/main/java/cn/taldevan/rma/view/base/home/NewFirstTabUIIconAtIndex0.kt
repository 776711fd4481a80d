package cn.taldevan.rma.view.base.home

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko.imageResource

internal class NewFirstTabUIIconAtIndex0(private val ivMenuIcon: ImageView) : Function2<Observer<List<ClientMenuData>>, List<ClientMenuData>?, Unit> {
    override fun invoke(receiver: Observer<List<ClientMenuData>>, list: List<ClientMenuData>?) {
        if ((if (list != null) list.size else 0) > 0) {
            ivMenuIcon.imageResource = (list?.get(0)?.code?.let { it.getMenuIcon() } ?: R.mipmap.main_business_1)
        }
    }
}
