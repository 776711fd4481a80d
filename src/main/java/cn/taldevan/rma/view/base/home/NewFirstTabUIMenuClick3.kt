package cn.taldevan.rma.view.base.home

import android.view.View
import org.jetbrains.anko._LinearLayout

internal class NewFirstTabUIMenuClick3(private val llTodayFunds: _LinearLayout, private val ui: NewFirstTabUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        jumpActivity(llTodayFunds.context, ui.viewModel.homeMenuTabList.value?.get(3)?.code ?: "")
    }
}
