/*
 * Turns a list of average trade price records into a stepped line chart. The prices become the
 * data of a single series and the trade dates become the x-axis categories, then the shared chart
 * model is redrawn on the given view.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.WrAverageTradePriceData
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement

internal class AverageChartBinder(private val chartview: AAChartView, val aaChartModel: AAChartModel) : Function2<Observer<List<WrAverageTradePriceData>>, List<WrAverageTradePriceData>?, Unit> {

    override fun invoke(p1: Observer<List<WrAverageTradePriceData>>, list: List<WrAverageTradePriceData>?) {
        // If the list is null, the first mapping throws NullPointerException, so nothing is drawn.
        // An empty list gives an empty series and no categories.
        val element = AASeriesElement()
                .lineWidth(2f)
                .name("成交均价")
                .step(true)
                .data(list?.map { it.averageprice }?.toTypedArray() ?: throw NullPointerException())

        aaChartModel.categories(list?.map { it.tradedate }?.toTypedArray() ?: throw NullPointerException())
        aaChartModel.series(arrayOf(element))
        chartview.aa_drawChartWithChartModel(aaChartModel)
    }

}
