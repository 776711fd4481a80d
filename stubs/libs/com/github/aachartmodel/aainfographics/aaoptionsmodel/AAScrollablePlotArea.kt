// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin), written for this
// project: the scrollable plot area options of a chart, kept with the model.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AAScrollablePlotArea {
    var minWidth: Int? = null
    var scrollPositionX: Float? = null

    fun minWidth(prop: Int): AAScrollablePlotArea {
        minWidth = prop
        return this
    }

    fun scrollPositionX(prop: Float): AAScrollablePlotArea {
        scrollPositionX = prop
        return this
    }
}
