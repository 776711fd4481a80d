/*
 * Builds the money summary panel for the platinum trade screen as a fixed vertical list of label
 * and value rows, exposed through root. Every value TextView subscribes to
 * viewModel.usedAccountData with bindOptional and rebuilds its text from each account snapshot it
 * receives. Three rows are derived rather than read directly: net assets, frozen amount and usable
 * amount. Every number goes through doubleDistortion and then roundNum to two decimals. The
 * financing row's visibility is read once from global login data while the view is being built.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MoneyInfoUI(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) {

    /**
     * Built eagerly when MoneyInfoUI is constructed, so viewModel must be usable at that point;
     * callers add root to their own layout.
     */
    val root = _FrameLayout(activity).apply {
        // All three values are design units that autoSize converts. textSize is also reused as the
        // label's start margin, so the indent always equals the font size.
        val textSize = 36
        val rowHeight = 100
        // The fixed label width keeps every value column starting at the same x position, whatever
        // the label length.
        val leftWidth = 220

        verticalLayout {

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "币种"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    // 币种固定显示为 RMB，绑定不更新文本
                    viewModel.usedAccountData.bindOptional(context) { }
                    text = "RMB"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            // itemView() is added after every row, including the last one.
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "净资产"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    // Net assets = valueOfposition − raisedAmount + currentbalance. For example,
                    // 1000 − 300 + 500 gives 1200.00. When data is null, the let yields null and
                    // toString() produces the text "null", so what is shown then depends on
                    // doubleDistortion.
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.let {
                            it.valueOfposition - it.raisedAmount + it.currentbalance
                        }.toString()), 2)
                    }

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "总市值"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.valueOfposition?.toString()), 2)
                    }

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            itemView()

            linearLayout {
                //userinfotype 为 1 时不显示融资额
                visibility = if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.userinfotype == 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "融资额"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.raisedAmount?.toString()), 2)
                    }

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "余额"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.currentbalance?.toString()), 2)
                    }

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "可用金额"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        val frozen = data?.let {
                            it.freezemargin + it.otherfreezemargin + it.freezecharge + it.outamountfreeze
                        }
                        val usable = data?.let {
                            // Inside this let, data is non-null, so frozen is non-null too and the
                            // 0.0 fallback only satisfies the nullable type. Example: balance 500
                            // with freezes 10+5+2+3=20 gives 480.00.
                            it.currentbalance - (frozen ?: 0.0)
                        }
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(usable?.toString()), 2)
                    }

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    gravity = Gravity.LEFT

                    text = "冻结金额"

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams(width = leftWidth.autoSize(), height = wrapContent) {
                    marginStart = textSize.autoSize()
                }

                textView {
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        val frozen = data?.let {
                            it.freezemargin + it.otherfreezemargin + it.freezecharge + it.outamountfreeze
                        }
                        // frozen is nullable here, so a null snapshot turns into the text "null"
                        // before formatting, as in the net assets row.
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(frozen.toString()), 2)
                    }

                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = rowHeight.autoSize())
            // The last row is also followed by itemView().
            itemView()
        }
    }
}
