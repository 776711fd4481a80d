/*
 * Turns price history into a stepped line series named 结算价 on an AAChart. It takes the x-axis
 * labels from each point's time and the y-axis bounds from the view model, then redraws the chart.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.view.View

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.chart.HistoryDatas
import cn.taldevan.rma.global.utils.TimeUtils

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement

internal class TjmdHomePriceChartObserver(
        private val chartView: AAChartView,
        private val aaChartModel: AAChartModel,
        private val owner: TjmdHomeUI
) : (Observer<List<HistoryDatas>>, List<HistoryDatas>?) -> Unit {
    override fun invoke(it: Observer<List<HistoryDatas>>, historyDatas: List<HistoryDatas>?) {
        // The chart is only ever made visible here. An empty list leaves its current visibility
        // unchanged.
        if ((historyDatas?.size?:0)>0) {
            chartView.visibility = View.VISIBLE
        }
        val lineWidth = 2F
        val aaSeriesElement = AASeriesElement().lineWidth(lineWidth)
                .name("结算价")
                .step(true)

        // Each point's s becomes a Double, and a null s plots as 0.0.
        val arraData = historyDatas?.map {
            it.s?.toDouble() ?: 0.0
        }?.toTypedArray<Any>()

        // Both !! calls need a non-null history list, or they throw. The categories are mapped
        // from the same list in the same order, so label i lines up with data point i.
        val sss = aaSeriesElement.data(arraData!!)
        aaChartModel.categories(historyDatas!!.map {
            TimeUtils.covnDate3(it.time)
        }.toTypedArray())
        aaChartModel.series(arrayOf(sss))
        // The model is stored on the fragment, and the bounds wrAverageTradePriceMin and
        // wrAverageTradePriceMax are applied before drawing.
        owner.fragment.chartModel = aaChartModel
        owner.fragment.chartModel.yAxisMin(owner.fragment.homeViewModel.wrAverageTradePriceMin)
        owner.fragment.chartModel.yAxisMax(owner.fragment.homeViewModel.wrAverageTradePriceMax)
        chartView.aa_drawChartWithChartModel(owner.fragment.chartModel)
    }

}
