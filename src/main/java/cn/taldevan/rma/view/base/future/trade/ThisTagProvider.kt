package cn.taldevan.rma.view.base.future.trade

/**
 * 提供 当前类的 标签
 */
internal object ThisTagProvider : () -> String {
    /**
     * The same literal is returned on every call.
     */
    override fun invoke() = "goodtradeorder"
}
