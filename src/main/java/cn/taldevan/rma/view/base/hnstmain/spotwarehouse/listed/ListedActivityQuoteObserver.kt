/*
 * Swaps the quote subscription on each new goods selection: it drops the subscription held under
 * the activity's tag, then requests the day quote for the selected value, then shows that value in
 * dark text.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

internal class ListedActivityQuoteObserver(
    private val textView: TextView,
    private val activity: ListedActivity
) : (Observer<SelectData>, SelectData?) -> Unit {


    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        // 1.清除之前的订阅
        activity.viewModel.removeSubscriptQuote(activity.thisTag)
        // 2.查询所选商品的日行情
        activity.viewModel.queryQuoteDay(activity.thisTag, p2?.value ?: "", false)
        // 3.显示当前商品
        textView.text = p2?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
