package cn.taldevan.rma.view.base.future.trade

/**
 * 提供 Tab 栏的 ArrayList
 */
internal object TabsArrayProvider : () -> ArrayList<String> {
    /**
     * The adapter indexes tabFragments by the same positions as this list.
     */
    override fun invoke() = arrayListOf("持仓", "委托", "成交")
}
