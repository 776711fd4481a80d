/*
 * Creates the popup list for choosing how an order is priced, built from the activity's numImage
 * and four menu items sharing a tinted check icon. Each item's action writes a price order type
 * code to the activity's view model and sets tradeMode to 2, so observers of those LiveData values
 * react to the choice.
 */
package cn.taldevan.rma.view.base.future.trade

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.ListPopWindow
import cn.taldevan.rma.view.autoWidget.getTintDrawable

/**
 * Label-to-code mapping: 对手价 posts 1, 最新价 posts 4, 超价 posts 2, 限价 posts 10.
 */
internal class PriceOrderTypePopWindowFactory(private val activity: GoodsTradeActivity) :
    () -> ListPopWindow {
    /**
     * Every call builds a fresh popup and icons; postValue delivers the codes asynchronously on
     * the main thread, while 限价 sets the price text immediately, clearing it when no quote or last
     * price exists.
     */
    override fun invoke() = ListPopWindow.Builder(activity.numImage, -1, "#333333", false)
            .addMenuItem(
                    ListPopWindow.IconParam(
                            activity.getTintDrawable(R.drawable.rma_check_backgrond, "#159dfd"),
                            "对手价",
                            action = {
                                activity.viewModel.priceOrderType.postValue(1)
                                activity.viewModel.tradeMode.postValue(2)
                            }))
            .addMenuItem(
                    ListPopWindow.IconParam(
                            activity.getTintDrawable(R.drawable.rma_check_backgrond, "#159dfd"),
                            "最新价",
                            action = {
                                activity.viewModel.priceOrderType.postValue(4)
                                activity.viewModel.tradeMode.postValue(2)
                            })
            )
            .addMenuItem(
                    ListPopWindow.IconParam(
                            activity.getTintDrawable(R.drawable.rma_check_backgrond, "#159dfd"),
                            "超价",
                            action = {
                                activity.viewModel.priceOrderType.postValue(2)
                                activity.viewModel.tradeMode.postValue(2)
                            })
            )
            .addMenuItem(
                    ListPopWindow.IconParam(
                            activity.getTintDrawable(R.drawable.rma_check_backgrond, "#159dfd"),
                            "限价",
                            action = {
                                activity.viewModel.priceOrderType.postValue(10)
                                activity.viewModel.tradeMode.postValue(2)
                                activity.priceInputEdittext.setText(activity.viewModel.quoteDayData.value?.last?.toString())
                            })
            )
            .build()
}
