package cn.taldevan.rma.view.base.home

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PendingAuditInfoData

internal class NewFirstTabUIBadge3Observer(private val tvOpenPositionProfitNoRead: TextView, private val ui: NewFirstTabUI) : Function2<Observer<PendingAuditInfoData>, PendingAuditInfoData?, Unit> {
    override fun invoke(receiver: Observer<PendingAuditInfoData>, data: PendingAuditInfoData?) {
        val itemCount = (if (ui.viewModel.homeMenuTabList.value != null) ui.viewModel.homeMenuTabList.value!!.size else 0)
        if (itemCount > 3) {
            var qty = ui.viewModel.homeMenuTabList.value?.get(3)?.code?.let { it.getMenuNoReadQty(data ?: PendingAuditInfoData()) }
            if ((qty ?: 0) > 99)
                tvOpenPositionProfitNoRead.text = "99+"
            else
                tvOpenPositionProfitNoRead.text = qty.toString()
            if (qty == 0)
                tvOpenPositionProfitNoRead.visibility = View.GONE
            else
                tvOpenPositionProfitNoRead.visibility = View.VISIBLE
        }
    }
}
