// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel:AAChartCore-Kotlin), written for this
// project: the real view renders through a WebView and bundled scripts; this one keeps the model and
// draws it plainly on a Canvas: each series as a line (stepped if asked, filled for area types),
// with point markers and the first and last category under the plot.
package com.github.aachartmodel.aainfographics.aachartcreator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class AAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var chartModel: AAChartModel? = null
        private set
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    /**
     * This only keeps the model and schedules a redraw. The title, axis title, legend, data
     * labels, grid lines, animation, gradient, tooltip suffix and scrollable plot area are never
     * drawn here, unlike in the library's WebView chart.
     */
    fun aa_drawChartWithChartModel(chartModel: AAChartModel) {
        this.chartModel = chartModel
        invalidate()
    }

    private fun Any?.toNumber(): Double? = when (this) {
        is Number -> toDouble()
        is String -> toDoubleOrNull()
        else -> null
    }

    override fun onDraw(canvas: Canvas) {
        val model = chartModel ?: return
        val series = model.series.orEmpty().filterIsInstance<AASeriesElement>()
        val values = series.map { s -> s.data.orEmpty().map { it.toNumber() } }
        val all = values.flatten().filterNotNull()
        if (all.isEmpty() || width == 0 || height == 0) return
        val density = resources.displayMetrics.density
        text.textSize = 10 * density
        val pad = 8 * density
        val bottom = height - text.textSize - pad
        // A yAxisMin above the lowest value, or a yAxisMax below the highest, is dropped so that
        // every point stays in range. The library keeps the set bound and clips the points.
        var min = model.yAxisMin?.toDouble()?.takeIf { it <= all.minOrNull()!! } ?: all.minOrNull()!!
        val max = model.yAxisMax?.toDouble()?.takeIf { it >= all.maxOrNull()!! } ?: all.maxOrNull()!!
        if (max == min) min -= 1.0
        val count = values.maxOf { it.size }
        fun x(i: Int) = pad + if (count > 1) i * (width - 2 * pad) / (count - 1) else (width - 2 * pad) / 2
        fun y(v: Double) = (bottom - (v - min) / (max - min) * (bottom - pad)).toFloat()
        val colors = model.colorsTheme.orEmpty().mapNotNull { runCatching { Color.parseColor(it.toString()) }.getOrNull() }
        val radius = (model.markerRadius?.toFloat() ?: 0f) * density
        values.forEachIndexed { n, points ->
            val color = colors.getOrElse(n % maxOf(colors.size, 1)) { Color.BLUE }
            val path = Path()
            var firstX = 0f
            var lastY = 0f
            var started = false
            points.forEachIndexed { i, v ->
                if (v == null) return@forEachIndexed
                val px = x(i)
                val py = y(v)
                when {
                    // Spline types are joined with straight segments here, not with the library's
                    // smoothed curves.
                    !started -> path.moveTo(px, py)
                    series[n].step == true -> { path.lineTo(px, lastY); path.lineTo(px, py) }
                    else -> path.lineTo(px, py)
                }
                if (!started) { firstX = px; started = true }
                lastY = py
            }
            if (!started) return@forEachIndexed
            if (model.chartType == AAChartType.Areaspline) {
                val area = Path(path)
                area.lineTo(x(points.indexOfLast { it != null }), bottom)
                area.lineTo(firstX, bottom)
                area.close()
                fill.color = color
                fill.alpha = 60
                canvas.drawPath(area, fill)
            }
            line.color = color
            line.strokeWidth = (series[n].lineWidth?.toFloat() ?: 2f) * density
            canvas.drawPath(path, line)
            if (radius > 0) {
                points.forEachIndexed { i, v ->
                    if (v == null) return@forEachIndexed
                    fill.color = color
                    fill.alpha = 255
                    canvas.drawCircle(x(i), y(v), radius, fill)
                    fill.color = Color.WHITE
                    canvas.drawCircle(x(i), y(v), radius / 2, fill)
                }
            }
        }
        val categories = model.categories.orEmpty()
        if (categories.isNotEmpty()) {
            // Only the first and last categories are labelled here, while the library labels the x
            // axis with its categories.
            canvas.drawText(categories.first() ?: "", pad, height - pad / 2, text)
            val last = categories.last() ?: ""
            canvas.drawText(last, width - pad - text.measureText(last), height - pad / 2, text)
        }
    }
}
