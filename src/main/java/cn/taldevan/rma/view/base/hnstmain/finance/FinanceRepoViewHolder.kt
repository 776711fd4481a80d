/*
 * Builds one list row that shows a buyback record's time, quantity and amount in three centered
 * columns, split by thin vertical dividers, with itemView() placed under the row. Each of the
 * three text views subscribes to the holder's data through bindOptional, so its text is set again
 * whenever a new record is bound. The holder is built from the activity it passes to
 * BaseViewHolder.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrBuybackDetailData
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class FinanceRepoViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: FinanceManagementViewModel
) : BaseViewHolder<WrBuybackDetailData>(activity) {
    /**
     * The row fills the parent's width, and its height comes from the fixed autoSize heights of
     * its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        // The outer layout is autoSize(111) tall while the row is autoSize(110), which leaves one
        // scaled unit for the itemView() below it.
        verticalLayout {
            // one row: buyback time | quantity | amount
            linearLayout {
                background = resources.getDrawable(R.color.white)
                // Each column has width 0 and weight 1, so the three columns share the width left
                // after the two autoSize(1) dividers equally.
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // A null record makes the safe-call chain yield null, so the cell shows
                        // nothing rather than failing; otherwise the time is passed to toShowTime3
                        // with the pattern yyyy-MM-dd.
                        data.bindOptional(context) { data ->
                            text = data?.buybacktime?.toShowTime3("yyyy-MM-dd")
                        }
                        setTextSizeAuto(this, 29)
                        setTextColorInt(this, R.color.rma_blue_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(110), 1f)
                // The divider is as tall as the row, so the line runs the full height between
                // columns.
                view {
                    background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                }.lparams(autoSize(1), autoSize(110))
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // The quantity is shown as the record holds it, with no formatting.
                        data.bindOptional(context) { data ->
                            text = data?.buybackqty
                        }
                        setTextSizeAuto(this, 29)
                        setTextColorInt(this, R.color.rma_blue_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(110), 1f)
                view {
                    background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                }.lparams(autoSize(1), autoSize(110))
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // The amount is also shown unformatted, and it is empty when the record is
                        // null.
                        data.bindOptional(context) { data ->
                            text = data?.buybackamount
                        }
                        setTextSizeAuto(this, 29)
                        setTextColorInt(this, R.color.rma_blue_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(110), 1f)
            }.lparams(matchParent, autoSize(110))
            itemView()
        }.lparams(matchParent, autoSize(111))
    }
}
