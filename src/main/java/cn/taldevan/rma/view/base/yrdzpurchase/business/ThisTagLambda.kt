/*
 * Returns the same fixed tag string each time this singleton no-argument function is invoked.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

/**
 *类处理 tag 相关
 */
internal object ThisTagLambda : () -> String {
    override fun invoke(): String {
        return "contractbusinesshallactivity"
    }
}
