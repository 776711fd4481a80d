package cn.taldevan.rma.view.base.home

import org.jetbrains.anko._LinearLayout

internal class NewFirstTabUIMenuClick1(
    private val verticalLayout: _LinearLayout,
    private val ui: NewFirstTabUI
) : (android.view.View) -> Unit {
    override fun invoke(it: android.view.View) {
        jumpActivity(verticalLayout.context, ui.viewModel.homeMenuTabList.value?.get(1)?.code ?: "")
    }
}
