package cn.taldevan.rma.view.base.home

import android.view.View
import org.jetbrains.anko._LinearLayout

internal class NewFirstTabUIMenuClick4(private val llOpenPositionProfit: _LinearLayout, private val ui: NewFirstTabUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        jumpActivity(llOpenPositionProfit.context, ui.viewModel.homeMenuTabList.value?.get(4)?.code ?: "")
    }
}
