/*
 * Builds a list row that shows one exposure history item as a title strip above a scrollable
 * area-spline chart. createContentView lays out a vertical column holding a header row, with a
 * blue bar and a title text, and then the chart. The title and the chart each subscribe to the
 * holder's data through bindOptional, so every new item rewrites the title and refills the chart.
 * The chart model is created once per row view and is changed in place on each bind.
 */
package cn.taldevan.rma.view.base.exposure

import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ExposureHistoryData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAnimationType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The activity is read with !!, so creating the holder throws if the fragment is not attached to
 * an activity.
 */
class HistoryExposureViewholder(private val baseFragment: Fragment,
                                private val viewModel: ExposureViewModel
) : BaseViewHolder<ExposureHistoryData>(baseFragment.activity!!) {
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                // A thin bar, 4 by 45 scaled units, in rma_blue_color sits to the left of the
                // title as a marker.
                view {
                    background = resources.getDrawable(R.color.rma_blue_color)
                }.lparams {
                    width = autoSize(4)
                    height = autoSize(45)
                    marginStart = autoSize(36)
                }

                textView {
                    data.bindOptional(context) {
                        // Shows the goods name followed by enumdicname in brackets, so a name "A"
                        // and a dict name "B" give "A(B）".
                        text = "${it?.middlegoodsname}(${it?.enumdicname}）"
                    }
                    textSizeAuto = 34
                    textColorInt = R.color.rma_blue_color
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(30)
                }
            }.lparams {
                width = matchParent
                // The header is fixed at 84 scaled units, which leaves 416 of the column's 500 for
                // the chart (84 + 416 = 500).
                height = autoSize(84)
            }

            // chart view added directly through the anko factory
            ankoView({ AAChartView(it) }, theme = 0) {
                // Options set in this chain apply to every bind, and only the tooltip suffix,
                // categories and series are replaced per item. The plot area is at least 3000
                // wide, so longer histories scroll sideways.
                val chartModel = AAChartModel()
                        .chartType(AAChartType.Areaspline)
                        .title("")
                        .yAxisTitle("")
                        .legendEnabled(false)//不显示图例
                        .dataLabelsEnabled(false)
                        .yAxisGridLineWidth(0f)
                        .animationType(AAChartAnimationType.EaseOutQuart)//图形渲染动画 - 渐进式
                        .legendEnabled(false)
                        .gradientColorEnable(true)
                        .markerRadius(2f)
                        .markerSymbol(AAChartSymbolType.Circle)
                        .markerSymbolStyle(AAChartSymbolStyleType.InnerBlank)
                        .colorsTheme(arrayOf("#20CCF1", "#FF6E47"))//渐变色数组
                        .scrollablePlotArea(AAScrollablePlotArea()
                                .minWidth(3000)
                                .scrollPositionX(1f)
                        )
                // With no item or no list the chart is hidden instead of redrawn, so nothing drawn
                // for an earlier item stays visible.
                data.bindOptional(context) {
                    val chartList = it?.data
                    if (it != null && chartList != null) {
                        // Each series takes one value per chartList entry, so point i of both
                        // series and category i all come from the same entry, and the three arrays
                        // have the same length.
                        val seriesList = arrayOf(
                                AASeriesElement()
                                        .lineWidth(2f)
                                        .name("总敞口")
                                        .step(true)
                                        .data(chartList.map { it.totalexposure }.toTypedArray()),
                                AASeriesElement()
                                        .name("应套保敞口")
                                        .step(true)
                                        .data(chartList.map { it.needhedgeexposoure }.toTypedArray())
                        )
                        // enumdicname is appended to each tooltip value as its unit.
                        chartModel.tooltipValueSuffix(it.enumdicname)
                        // Each entry's reckondate becomes its x-axis label, in list order.
                        chartModel.categories(chartList.map { it.reckondate }.toTypedArray())
                        chartModel.series(seriesList)

                        visibility = View.VISIBLE
                        // An empty but non-null list still reaches this line, so the chart is
                        // shown with no points.
                        aa_drawChartWithChartModel(chartModel)
                    } else {
                        // INVISIBLE rather than GONE keeps the chart's 416-unit space, so the row
                        // height stays the same whether or not the chart is drawn.
                        visibility = View.INVISIBLE
                    }

                }
            }.lparams{
                width = matchParent
                height = autoSize(416)
            }
        }.lparams{
            width = matchParent
            // The whole column is fixed at 500 scaled units, which sets the height of each row.
            height = autoSize(500)
        }
    }
}
