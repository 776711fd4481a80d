/*
 * Mutable holder pairing a numeric price with gains and time kept as text, all defaulting to zero
 * or empty.
 */
package cn.taldevan.rma.view.base.home.tjmd

data class ChartViewData(
    var price: Double = 0.0,
    var gains: String = "",
    var time: String = ""
)
