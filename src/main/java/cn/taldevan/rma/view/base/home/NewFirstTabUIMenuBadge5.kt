package cn.taldevan.rma.view.base.home

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PendingAuditInfoData

internal class NewFirstTabUIMenuBadge5(private val textView: TextView, private val ui: NewFirstTabUI) :
    (Observer<PendingAuditInfoData>, PendingAuditInfoData?) -> Unit {
    override fun invoke(observer: Observer<PendingAuditInfoData>, unreadCount: PendingAuditInfoData?) {
        if ((ui.viewModel.homeMenuTabList.value?.size ?: 0) > 5) {
            //角标初始化
            val badgeNum = ui.viewModel.homeMenuTabList.value?.get(5)?.code?.let {code-> code.getMenuNoReadQty(unreadCount ?: PendingAuditInfoData())}
            textView.text = if ((badgeNum ?: 0) > 99) "99+" else badgeNum.toString()
            textView.visibility = if (badgeNum == 0) View.GONE else View.VISIBLE
        }
    }
}
