// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin), written for this
// project: the option values the project picks (only those it uses).
package com.github.aachartmodel.aainfographics.aachartcreator

enum class AAChartType(val value: String) {
    Spline("spline"),
    Areaspline("areaspline"),
}

enum class AAChartAnimationType(val value: String) {
    EaseOutQuart("easeOutQuart"),
}

enum class AAChartSymbolType(val value: String) {
    Circle("circle"),
}

enum class AAChartSymbolStyleType(val value: String) {
    InnerBlank("innerBlank"),
}
