/*
 * Builds one trade-detail list row with the Anko DSL. A vertical container holds a fixed-height
 * horizontal row and then whatever itemView() adds. The row is split into three weighted columns:
 * direction with time, price with quantity, and total amount. Each text view binds to the holder's
 * data through bindOptional, so its text is set from each bound ContractTradeDetailData, and null
 * data gives the fallback text or null. The constructor keeps activity and viewModel, and only
 * activity is handed to BaseViewHolder.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.toShowTime2
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class PositionDetailsVIewHolder(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel): BaseViewHolder<ContractTradeDetailData>(activity) {
    /**
     * The item spans the parent's width and its height wraps its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        // These are design units that pass through autoSize or setTextSizeAuto. textSize also
        // serves as the start and end horizontal margin of the row.
        val textMargin = 25
        val textSize = 36
        val itemHeight = 143

        verticalLayout {
            // 第一行
            linearLayout {
                // 买卖方向、成交时间
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        data.bindOptional(context) { data ->
                            text = when {
                                // tradetype is checked before buyorsell, so tradetype "28" with
                                // buyorsell "0" still shows 提货. Any other case, including null
                                // data, falls to 卖出.
                                data?.tradetype == "28" -> "提货"
                                data?.buyorsell == "0" -> "买入"
                                else -> "卖出"
                            }
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        // The one wrapContent value is assigned to both width and height.
                        wrapContent.also {
                            width = it
                            height = it
                        }
                        topMargin = autoSize(textMargin)
                        marginStart = autoSize(textSize)
                    }

                    textView {
                        // tradetime is formatted by toShowTime2, and null data or a null time
                        // leaves the text null.
                        data.bindOptional(context) { data ->
                            text = data?.tradetime?.toShowTime2()
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        wrapContent.also { width = it; height = it }
                        marginStart = autoSize(textSize)
                    }
                }.lparams {
                    // Zero width lets the weights share the row: 2, 1 and 1 give this column half
                    // the width and the other two a quarter each.
                    width = 0
                    // Every column takes the row's full height, so their tops line up.
                    height = autoSize(itemHeight)
                    weight = 2F
                }

                // 成交价、成交量
                verticalLayout {
                    gravity = Gravity.RIGHT
                    // The text is right-aligned by the column's gravity and has no end margin,
                    // unlike the amount column.
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.tradeprice
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        wrapContent.also { width = it; height = it }
                        topMargin =  autoSize(textMargin)
                    }

                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.tradeqty
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        wrapContent.also { width = it; height = it }
                    }
                }.lparams {
                    width = 0
                    height = autoSize(itemHeight)
                    weight = 1F
                }

                // 总价
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        // tradeamount is shown exactly as it is received.
                        data.bindOptional(context) { data ->
                            text = data?.tradeamount
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        wrapContent.also { width = it; height = it }
                        // This column holds a single text, and its top margin is 50 units instead
                        // of textMargin.
                        topMargin = autoSize(50)
                        marginEnd = autoSize(textSize)
                    }
                }.lparams {
                    width = 0
                    height = autoSize(itemHeight)
                    weight = 1F
                }
            }.lparams{
                // The row's fixed height plus whatever itemView() adds gives the wrapContent
                // height of the outer container.
                width = matchParent
                height = autoSize(itemHeight)
            }

            // Added after the row, so it is laid out beneath it inside the vertical container.
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
