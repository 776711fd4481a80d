/*
 * Shows the chart view only when the received flag is true; false or null sets GONE, so it takes
 * no layout space.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import androidx.lifecycle.Observer
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView

internal class ChartVisibilityBinder(private val chartview: AAChartView) : Function2<Observer<Boolean>, Boolean?, Unit> {
    override fun invoke(p1: Observer<Boolean>, b: Boolean?) {
        chartview.visibility = if (b == true) View.VISIBLE else View.GONE
    }
}
