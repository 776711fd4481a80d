/*
 * Builds the content of an order-confirmation dialog for the goods trade screen with Anko's layout
 * DSL. A semi-transparent frame holds a white rounded card with a title row, five label/value rows
 * (account, type, name and code, price, quantity) and a row with cancel and confirm buttons. Every
 * value is read once, when invoke runs: from the constructor arguments, the global account data,
 * the activity's goods info and its quantity input. Cancel only dismisses the dialog. Confirm
 * passes the activity, type, price and dialog to ConfirmOrderDetailsDialogListener.
 */
package cn.taldevan.rma.view.base.future.trade

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Because the class implements the function type (_FrameLayout, CustomDialogFragment) ->
 * LinearLayout, an instance can be passed wherever such a builder is expected. The
 * CustomDialogFragment supplies the frame and calls invoke.
 */
class GoodsTradeActivityCreatOrderDetailsDialog(private val activity: GoodsTradeActivity,
                                                private val type: String,
                                                private val orderPrice: String) : (_FrameLayout, CustomDialogFragment) -> LinearLayout {
    /**
     * Returns the card built by verticalLayout, since Anko's lparams returns the view it is
     * applied to. The card is added to frameLayout as a side effect of the DSL call.
     */
    override fun invoke(frameLayout: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        return with(frameLayout) {
            // The 0x5f alpha makes the black backdrop semi-transparent, so the screen behind stays
            // visible around the card.
            backgroundColor = Color.parseColor("#5f000000")
            verticalLayout {
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                /*
                        标题栏
                         */
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "订单详情"
                        setTextSizeAuto(31)
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(100))
                this@verticalLayout.itemView()
                /*
                             * 账户
                             */
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Each row splits its width between a label column with weight 2 and a value
                    // column with weight 5, so the label gets 2/7 of the width. For example, a
                    // 700px row gives a 200px label and a 500px value. Width 0 lets the weights
                    // decide the size.
                    linearLayout {
                        this@linearLayout.emptyView()
                        textView {
                            text = "账户："
                            textColorInt = R.color.rma_black_33
                            setTextSizeAuto(28)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 2f)
                    linearLayout {
                        textView {
                            // If getInstance() returns null, the safe call yields null, and
                            // Kotlin's toString on null prints the literal text "null" rather than
                            // throwing.
                            text = GlobalDataCollection.getInstance()?.accountId.toString()
                            setTextSizeAuto(28)
                            textColorInt = R.color.rma_black_33
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 5f)
                }.lparams(matchParent, autoSize(90))
                /*
                             * 类型
                             */
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this@linearLayout.emptyView()
                        textView {
                            text = "类型："
                            textColorInt = R.color.rma_black_33
                            setTextSizeAuto(28)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 2f)
                    linearLayout {
                        textView {
                            // Only the codes "1" to "4" are mapped: buy long, sell short, close
                            // buy and close sell. Any other value never sets text, so the row
                            // shows no value.
                            if (type == "1") {
                                text = "买多"
                            } else if (type == "2") {
                                text = "卖空"
                            } else if (type == "3") {
                                text = "平买"

                            } else if (type == "4") {
                                text = "平卖"
                            }
                            setTextSizeAuto(28)
                            textColorInt = R.color.rma_black_33
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 5f)
                }.lparams(matchParent, autoSize(90))
                /*
                             * 名称代码
                             */
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this@linearLayout.emptyView()
                        textView {
                            text = "名称代码："
                            textColorInt = R.color.rma_black_33
                            setTextSizeAuto(28)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 2f)
                    linearLayout {
                        textView {
                            // The goods info is read from goodsInfoData's current value. If that
                            // value is null, both parts render as "null", giving "null(null)".
                            text = "${activity.goodsInfoData.value?.goodsname}(${activity.goodsInfoData.value?.goodscode})"
                            setTextSizeAuto(28)
                            textColorInt = R.color.rma_black_33
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 5f)
                }.lparams(matchParent, autoSize(90))
                /*
                             * 价格
                             */
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this@linearLayout.emptyView()
                        textView {
                            text = "价格："
                            textColorInt = R.color.rma_black_33
                            setTextSizeAuto(28)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 2f)
                    linearLayout {
                        textView {
                            // The price is shown exactly as passed in, with no formatting or
                            // rounding, so callers must format it beforehand.
                            text = orderPrice
                            setTextSizeAuto(28)
                            textColorInt = R.color.rma_black_33
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 5f)
                }.lparams(matchParent, autoSize(90))
                /*
                             * 数量
                             */
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this@linearLayout.emptyView()
                        textView {
                            text = "数量："
                            textColorInt = R.color.rma_black_33
                            setTextSizeAuto(28)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 2f)
                    linearLayout {
                        textView {
                            // The quantity is copied from the activity's input field once, at
                            // build time. If the field changes while the dialog is open, this row
                            // is not updated.
                            text = activity.amountInputEdittext.text.toString()
                            setTextSizeAuto(28)
                            textColorInt = R.color.rma_black_33
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, wrapContent, 5f)
                }.lparams(matchParent, autoSize(90))
                this@verticalLayout.itemView()
                /*
                             * 按钮
                             */
                linearLayout {
                    /*
                                     * 取消
                                     */
                    linearLayout {
                        gravity = Gravity.CENTER
                        // The throttled click handler ignores rapid repeat taps. dismiss is
                        // reached through the fragment's dialog property, so nothing happens if
                        // that property is null.
                        onThrottleFirstClick {
                            dialog.dialog?.dismiss()
                        }
                        textView {
                            text = "取消"
                            setTextSizeAuto(31)
                            textColorInt = R.color.rma_hint_title_text_color
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1f)
                    /*
                                     * 确定
                                     */
                    linearLayout {
                        gravity = Gravity.CENTER
                        // The confirm handler receives the same activity, type and orderPrice that
                        // were shown, bundled in OrderDetailsDialogParams, together with the
                        // dialog fragment. What happens on confirm, including any dismissal, is
                        // left to that listener.
                        onThrottleFirstClick(onClick = ConfirmOrderDetailsDialogListener(OrderDetailsDialogParams(activity, type, orderPrice), dialog))
                        textView {
                            text = "确定"
                            setTextSizeAuto(31)
                            textColorInt = R.color.rma_yellow_text_color
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1f)
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, wrapContent) {
                // These margins position the card below the top of the backdrop and inset it from
                // both sides. The values go through autoSize, like the row heights, rather than
                // being raw pixels.
                topMargin = autoSize(450)
                marginStart = autoSize(100)
                marginEnd = autoSize(100)
            }
        }
    }
}
