/*
 * Reacts to each edit of the quantity field. It re-posts the current quote and selected financing
 * LiveData values so that their observers recompute. It writes fixedprice times quantity into
 * floatDelistingAmount and moves oneSeekbar to the quantity's share of maxpickNumber.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * 处理 数量 文本输入监听事件
 */
internal class CreatFinancingQuantityTextChange(
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(view: View?, text: String?) {
        // Empty input changes nothing, so a cleared field keeps the last amount and progress.
        if (!text.isNullOrEmpty()) {
            // Posting the unchanged value again only wakes the observers. The data itself stays
            // the same.
            outer.activity.viewModel.quoteDayData
                .postValue(outer.activity.viewModel.quoteDayData.value)
            // For example, a fixedprice of 12.5 and a quantity of 4 give 50, rounded to two
            // decimals. A null fixedprice writes 0.
            outer.floatDelistingAmount.setText(
                NumberUtils.roundNum(
                    outer.buyOrSelldata.fixedprice?.let { it.toDouble() * text.toDouble() } ?: 0.0, 2
                )
            )
            val accountid = outer.activity.viewModel.slectfinancingData.value?.accountid
            // Financing data is re-posted only after an account id has been chosen.
            if (!accountid.isNullOrEmpty()) {
                outer.activity.viewModel.slectfinancingData
                    .postValue(outer.activity.viewModel.slectfinancingData.value)
            }
            //数量占比的进度条联动
            outer.oneSeekbar.progress = (text.toDouble() / (outer.maxpickNumber.value
                ?: 0.0) * 100).toInt()
        }
    }
}
