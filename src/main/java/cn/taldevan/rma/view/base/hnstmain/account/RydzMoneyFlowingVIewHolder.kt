/*
 * Builds one row of a money-flow list: a horizontal bar of three columns showing an amount log
 * entry's creation time, operation type name and amount, with itemView() added beneath it. Each
 * text view subscribes to the holder's data LiveData through bindOptional, so the row redraws
 * whenever a new AmountLogData is posted. Column widths come from weights 2:1:1, and every size
 * passes through autoSize.
 */
package cn.taldevan.rma.view.base.hnstmain.account

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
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

class RydzMoneyFlowingVIewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: RydzAccountViewModel
) : BaseViewHolder<AmountLogData>(activity) {
    /**
     * The row fills the list's width, and its height wraps the content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        // These are design units passed through autoSize or setTextSizeAuto, not raw pixels.
        val textSize = 31
        val topMarginSize = 30
        val sideMarginSize = 36
        // The columns and the bar share this height, so each column fills the bar vertically.
        val itemHeight = 96
        apply {
            verticalLayout {
                linearLayout {
                    verticalLayout {
                        gravity = Gravity.LEFT
                        textView() {
                            // A null entry or a null createtime gives the text view a null value
                            // rather than a formatted time.
                            bindOptional(data as LiveData<AmountLogData>, context) {
                                text = it?.createtime?.toShowTime2()
                            }
                            setTextSizeAuto(textSize)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(topMarginSize)
                            marginStart = autoSize(sideMarginSize)
                        }
                    }.lparams(0, autoSize(itemHeight)) {
                        weight = 2f
                    }

                    verticalLayout {
                        // The type name is centred with no top margin, while the side columns use
                        // a top margin of 30.
                        gravity = Gravity.CENTER
                        textView() {
                            bindOptional(data as LiveData<AmountLogData>, context) {
                                text = it?.OPERATETYPENAME
                            }
                            setTextSizeAuto(textSize)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(itemHeight)) {
                        weight = 1f
                    }

                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView() {
                            bindOptional(data as LiveData<AmountLogData>, context) {
                                // The amount is rounded to two decimal places; a null entry passes
                                // null to roundNum.
                                text = NumberUtils.roundNum(it?.amount,2)
                            }
                            setTextSizeAuto(textSize)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(topMarginSize)
                            marginEnd = autoSize(sideMarginSize)
                        }
                    }.lparams(0, autoSize(itemHeight)) {
                        weight = 1f
                    }
                }.lparams(matchParent, autoSize(itemHeight)) {
                }

                // Added inside the outer vertical layout, so it sits below the three-column bar.
                itemView()
            }.lparams(matchParent, wrapContent)
        }


    }
}
