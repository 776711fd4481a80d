// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin), written for this
// project: the chart model built by the builder chain the project calls; AAChartView draws it.
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea

class AAChartModel {
    /**
     * Every option starts as null in this stub. The library's model fills defaults in its
     * constructor, such as the chart type.
     */
    var chartType: AAChartType? = null
    var title: String? = null
    var yAxisTitle: String? = null
    var yAxisAllowDecimals: Boolean? = null
    var legendEnabled: Boolean? = null
    var dataLabelsEnabled: Boolean? = null
    var yAxisGridLineWidth: Number? = null
    var animationType: AAChartAnimationType? = null
    var gradientColorEnable: Boolean? = null
    var markerRadius: Number? = null
    var markerSymbol: AAChartSymbolType? = null
    var markerSymbolStyle: AAChartSymbolStyleType? = null
    var colorsTheme: Array<out Any?>? = null
    var scrollablePlotArea: AAScrollablePlotArea? = null
    var yAxisMin: Number? = null
    var yAxisMax: Number? = null
    var tooltipValueSuffix: String? = null
    var categories: Array<out String?>? = null
    var series: Array<out Any?>? = null

    fun chartType(prop: AAChartType) = apply { chartType = prop }
    fun title(prop: String?) = apply { title = prop }
    fun yAxisTitle(prop: String?) = apply { yAxisTitle = prop }
    fun yAxisAllowDecimals(prop: Boolean) = apply { yAxisAllowDecimals = prop }
    fun legendEnabled(prop: Boolean) = apply { legendEnabled = prop }
    fun dataLabelsEnabled(prop: Boolean) = apply { dataLabelsEnabled = prop }
    fun yAxisGridLineWidth(prop: Number) = apply { yAxisGridLineWidth = prop }
    fun animationType(prop: AAChartAnimationType) = apply { animationType = prop }
    fun gradientColorEnable(prop: Boolean) = apply { gradientColorEnable = prop }
    fun markerRadius(prop: Number) = apply { markerRadius = prop }
    fun markerSymbol(prop: AAChartSymbolType) = apply { markerSymbol = prop }
    fun markerSymbolStyle(prop: AAChartSymbolStyleType) = apply { markerSymbolStyle = prop }
    fun colorsTheme(prop: Array<out Any?>) = apply { colorsTheme = prop }
    fun scrollablePlotArea(prop: AAScrollablePlotArea) = apply { scrollablePlotArea = prop }
    fun yAxisMin(prop: Number?) = apply { yAxisMin = prop }
    fun yAxisMax(prop: Number?) = apply { yAxisMax = prop }
    fun tooltipValueSuffix(prop: String?) = apply { tooltipValueSuffix = prop }
    fun categories(prop: Array<out String?>) = apply { categories = prop }
    fun series(prop: Array<out Any?>) = apply { series = prop }
}
