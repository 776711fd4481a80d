/*
 * Builds the content of an order-confirmation dialog for a platinum buy or sell trade and returns
 * it to the caller. The class is a two-argument function: it is constructed with the trade values,
 * then invoked with the frame the dialog supplies and the dialog itself. invoke dims that frame
 * and adds a rounded white card to it. The card holds a title, five label/value rows (account,
 * trade type, goods name, price, quantity or amount) and a cancel/confirm button bar, and invoke
 * then positions the card. Both buttons receive the dialog instance passed to invoke, so they act
 * on the dialog that hosts this view.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import kotlin.jvm.internal.Lambda

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Holds the values the rows display, apart from the account id and the quantity or amount figure,
 * which are read when invoke runs. type selects the trade-type text, and selectPayType selects the
 * label of the fifth row.
 */
internal class CreatOrderDetailsDialogLambda(val ui: PlatinumBuyOrSellUI, val type: String, val goodsInfo: GoodsInfo, val orderPrice: String, val selectPayType: String) : Lambda<LinearLayout>(2), (_FrameLayout, CustomDialogFragment) -> LinearLayout {
    /**
     * Builds a fresh view tree on each call. The value returned is the card, not the receiver, and
     * the card already carries its FrameLayout params.
     */
    override fun invoke(receiver: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // ARGB colour with alpha 0x5f over black, so the frame around the card is dimmed but stays
        // partly visible.
        receiver.setBackgroundColor(Color.parseColor("#5f000000"))
        // Vertical card whose children are stacked in the order they are declared below, so moving
        // a block moves that row on screen.
        val dialog_ly = receiver.verticalLayout {
            // White fill with the corner radius 24 passed to createRoundRectDrawable.
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            linearLayout {
                // Centres the title both ways inside its strip, which is autoSize(100) high.
                gravity = Gravity.CENTER
                textView("订单详情") {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

            }.apply {  layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100)) }
            itemView()
            // item  账户
            linearLayout {
                // Each row centres its two columns vertically within the row height of
                // autoSize(90).
                gravity = Gravity.CENTER_VERTICAL
                // Label column with width 0 and weight 2 against the value column's weight 5, so
                // labels take 2/7 of the row width and values take 5/7. For example, a 700 px wide
                // row splits into 200 px and 500 px.
                linearLayout {
                    emptyView()
                    textView("账户：") {
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(28)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 2.0f) }
                linearLayout {
                    textView {
                        // Because of the safe call, a null GlobalDataCollection.instance makes the
                        // string template produce the text "null" rather than throwing.
                        text = "${GlobalDataCollection.instance?.accountId}"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_black_33)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 5.0f) }
            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(90)) }
            // item 类型
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    emptyView()
                    textView("类型：") {
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(28)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 2.0f) }
                linearLayout {
                    textView {
                        // Maps type "1" to buy, "3" to financed buy and "2" to sell. Any other
                        // value leaves the text empty, while the size and colour below are still
                        // applied.
                        if (type == "1") {
                            text = "买入"
                        } else if (type == "3") {
                            text = "融资买入"
                        } else if (type == "2") {
                            text = "卖出"
                        }
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_black_33)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 5.0f) }
            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(90)) }
            // item 名称，代码
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    emptyView()
                    textView("名称代码：") {
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(28)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 2.0f) }
                linearLayout {
                    textView {
                        // Product name, shown under the name/code label.
                        text = goodsInfo.goodsname
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_black_33)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 5.0f) }
            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(90)) }
            //item  价格
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    emptyView()
                    textView("价格：") {
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(28)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 2.0f) }
                linearLayout {
                    textView {
                        // orderPrice is displayed exactly as it was passed in, with no formatting
                        // here.
                        text = orderPrice
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_black_33)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 5.0f) }
            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(90)) }
            //item 数量或金额
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    emptyView()
                    textView {
                        // A selectPayType of "1" labels the row as quantity. Every other value
                        // labels it as amount.
                        if (selectPayType == "1") {
                            text = "数量："
                        }else {
                            text = "金额："
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(28)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 2.0f) }
                linearLayout {
                    textView {
                        // Copies the input field's text at the moment the dialog is built, so
                        // later edits to that field do not update this row.
                        text = ui.trade_number_or_amount.text.toString()
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_black_33)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent, 5.0f) }
            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(90)) }
            itemView()
            //item  按键
            linearLayout {
                // Cancel cell. The click handler sits on the whole cell rather than on the
                // TextView, so a tap anywhere in its half of the bar reaches the handler.
                linearLayout {
                    gravity = Gravity.CENTER
                    // The handler gets this lambda and the dialog passed to invoke, so it acts on
                    // the dialog that hosts this card.
                    onThrottleFirstClick(onClick = OrderDetailsDismissClick(this@CreatOrderDetailsDialogLambda, dialog))
                    textView("取消") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_hint_title_text_color)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                }.apply { layoutParams = LinearLayout.LayoutParams(0, autoSize(100), 1f) }
                // Confirm cell. It has the same weight of 1 as the cancel cell, so each cell takes
                // half the width of the bar.
                linearLayout {
                    gravity = Gravity.CENTER
                    // Submits the order, then dismisses the dialog passed into invoke.
                    onThrottleFirstClick(onClick = OrderDetailsConfirmListener(this, this@CreatOrderDetailsDialogLambda, dialog))
                    textView("确定") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_yellow_text_color)
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }
                }.apply { layoutParams = LinearLayout.LayoutParams(0, autoSize(100), 1f) }
            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100)) }
        }.apply {
            // Within the frame the card sits at the top-start by default, pushed down by
            // autoSize(450) and inset by autoSize(100) on each side. Its height follows its
            // contents.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = autoSize(450)
                marginStart = autoSize(100)
                marginEnd = autoSize(100)
            }
        }
        // The caller receives only the card, and the dimmed receiver stays as its parent.
        return dialog_ly
    }
}
