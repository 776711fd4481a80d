/*
 * Runs the warehouse stock report query when the user pulls to refresh. It reads the current
 * period, trade date and filter selections from the screen and passes them to the view model.
 */
package cn.taldevan.rma.view.base.home.reportquery

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RefreshListener(val builder: ReportLayoutBuilder) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        val dateType = builder.reportUI.dateType.value
        // The period id picks the two constant arguments: "1" sends "1" and "0", "2" sends "2" and
        // "1", and "3" sends "1" and "4". A null period or any other id sends no query.
        if ("1" == dateType?.id) {

            // Dashes are removed from tradedate, so a yyyy-MM-dd string becomes yyyyMMdd. Any
            // filter with no selection is sent as an empty string.
            builder.reportUI.viewModel.queryAreaStockReport("table_mobile_report_warehousestock", builder.reportUI.tradedate.replace("-", ""), "1", "1,2,4", "0", builder.reportUI.selectdeliverygoodsData?.value?.id
                    ?: "", builder.reportUI.selectWrStandModel.value?.id
                    ?: "", builder.reportUI.selectWareHouse.value?.id
                    ?: "", false)
        } else if ("2" == builder.reportUI.dateType?.value?.id) {

            builder.reportUI.viewModel.queryAreaStockReport("table_mobile_report_warehousestock", builder.reportUI.tradedate.replace("-", ""), "2", "1,2,4", "1", builder.reportUI.selectdeliverygoodsData?.value?.id
                    ?: "", builder.reportUI.selectWrStandModel.value?.id
                    ?: "", builder.reportUI.selectWareHouse.value?.id
                    ?: "", false)
        } else if ("3" == builder.reportUI.dateType?.value?.id) {

            builder.reportUI.viewModel.queryAreaStockReport("table_mobile_report_warehousestock", builder.reportUI.tradedate.replace("-", ""), "1", "1,2,4", "4", builder.reportUI.selectdeliverygoodsData?.value?.id
                    ?: "", builder.reportUI.selectWrStandModel.value?.id
                    ?: "", builder.reportUI.selectWareHouse.value?.id
                    ?: "", false)
        }
    }
}
