/*
 * Applies a picked date right away to the screen's tradedate, which RefreshListener reads, and to
 * the adapter and the date text view.
 */
package cn.taldevan.rma.view.base.home.reportquery

class TradeDateSelectedHandler(val clickListener: TradeDateClickListener) : (String) -> Unit {

    override fun invoke(data: String) {
        clickListener.reportUI.tradedate = data
        clickListener.reportUI.exposureContentAdapter.setTime(data)
        clickListener.reportUI.tradedatetextview.text = data
    }
}
