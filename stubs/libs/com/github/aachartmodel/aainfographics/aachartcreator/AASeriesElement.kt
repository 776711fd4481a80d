// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin), written for this
// project: one data series of a chart.
package com.github.aachartmodel.aainfographics.aachartcreator

class AASeriesElement {
    var name: String? = null
    var data: Array<out Any?>? = null
    var lineWidth: Number? = null
    var step: Any? = null

    fun name(prop: String?): AASeriesElement {
        name = prop
        return this
    }

    fun data(prop: Array<out Any?>): AASeriesElement {
        data = prop
        return this
    }

    fun lineWidth(prop: Number?): AASeriesElement {
        lineWidth = prop
        return this
    }

    fun step(prop: Any?): AASeriesElement {
        step = prop
        return this
    }
}
