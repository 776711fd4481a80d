/*
 * Renders one row of an amount log list, built with Anko layout DSL inside the holder's frame
 * layout. The row shows three columns (record creation time, operation type name and amount) above
 * a divider added by itemView(). Each text view takes its text from the holder's data through
 * bindOptional, so the row shows the values of the record bound to it. All text uses the same
 * auto-sized font size and color.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.global.toShowTime2
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MoneyFlowingVIewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: PlatinumTradeViewModel
) : BaseViewHolder<AmountLogData>(activity) {

    /**
     * The row fills the parent's width and its height wraps the content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The three columns split the width by weights 2:1:1, so the time column gets half and
            // the other two a quarter each. Each column is 96 auto-sized units tall, matching this
            // row's height.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT

                    textView {
                        // The safe calls let a null record or a null time field set the text to
                        // null rather than throw.
                        bindOptional(data, context) {
                            text = it?.createtime?.toShowTime2()
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = autoSize(30)
                        marginStart = autoSize(36)
                    }

                }.lparams(width = 0, height = autoSize(96), weight = 2f)
                verticalLayout {
                    // Centers the operation type between the time on the left and the amount on
                    // the right.
                    gravity = Gravity.CENTER
                    textView {
                        bindOptional(data, context) {
                            text = it?.OPERATETYPENAME
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = autoSize(30)
                    }

                }.lparams(width = 0, height = autoSize(96), weight = 1f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        bindOptional(data, context) {
                            // The amount is passed to NumberUtils.roundNum with a precision of 2
                            // decimal places.
                            text = NumberUtils.roundNum(it?.amount, 2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = autoSize(30)
                        // The end margin mirrors the time column's start margin of 36, so both
                        // outer columns sit the same distance from the row's edges.
                        marginEnd = autoSize(36)
                    }

                }.lparams(width = 0, height = autoSize(96), weight = 1f)
            }.lparams(width = matchParent, height = autoSize(96))

            //分割线
            itemView()

        }.lparams(width = matchParent, height = wrapContent)
    }

}
