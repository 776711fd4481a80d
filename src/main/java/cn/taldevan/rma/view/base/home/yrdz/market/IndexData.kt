/*
 * A plain holder for one name and two numbers, defaulting to empty and zero.
 */
package cn.taldevan.rma.view.base.home.yrdz.market

data class IndexData(
        var name: String = "",
        var firstNumber: Double = 0.0,
        var secondNumber: Double = 0.0
)
