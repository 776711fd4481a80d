/*
 * Singleton callable that returns the same fixed string on every invocation.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

internal object ActivityTag : () -> String {
    override fun invoke(): String {
        return "SwapsDelistingActivity"
    }
}
