/*
 * Builds one row of a deposit and withdrawal log list with Anko: a horizontal layout of three
 * columns weighted 3:2:2, each autoSize(100) tall. The left column stacks a type label over the
 * update time, the middle column shows the amount, and the right column shows a status label. Each
 * text view registers a bindOptional callback on the holder's data, so its text is rebuilt from
 * the AccountInOutApplyData supplied at that time rather than set once when the view is created.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountInOutApplyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WithDrawLogViewHolder(private val activity: AppCompatActivity, private val viewModel: WithdrawalViewModel)
    : BaseViewHolder<AccountInOutApplyData>(activity) {

    /**
     * The row fills the parent's width and wraps its height, and its height comes from the inner
     * layout's fixed autoSize(100).
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            // With width 0, the weights divide the row width in the ratio 3:2:2; for example, a
            // 700px row gives this column 300px and each of the other two 200px.
            verticalLayout {
                gravity = Gravity.LEFT
                textView {
                    // execute types 1, 4, 6 and 8 are withdrawals, everything else is a deposit
                    data.bindOptional(context) { data ->
                        text = if (data?.executetype in listOf("1", "4", "6", "8")) "提现" else "充值"
                    }
                    setTextSizeAuto( 29)
                    setTextColorInt( R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = autoSize( 36)
                    topMargin = autoSize( 20)
                }

                textView {
                    // The bound value can be null, so updatetime may be null here, and a TextView
                    // displays null text as empty.
                    data.bindOptional(context) { data ->
                        text = data?.updatetime
                    }
                    setTextSizeAuto( 29)
                    setTextColorInt( R.color.rma_hint_text_color_ccc)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = autoSize( 36)
                }
            }.lparams(width = 0, height = autoSize( 100), weight = 3f)

            linearLayout {
                // Right gravity aligns the amount to the right edge of its column.
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                textView {
                    data.bindOptional(context) { data ->
                        text = NumberUtils.roundNum(data?.amount, 2)
                    }
                    setTextSizeAuto( 29)
                    setTextColorInt( R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = 0, height = autoSize( 100), weight = 2f)

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                textView {
                    // Statuses 1, 11 and 12 have a label; any other status clears the text.
                    data.bindOptional(context) { data ->
                        when (data?.applystatus) {
                            "1" -> {
                                text = "待审核"
                            }
                            "11" -> {
                                text = "已成功"
                            }
                            "12" -> {
                                text = "失败"
                            }
                            else -> {
                                text = ""
                            }
                        }
                    }
                    setTextSizeAuto( 29)
                    setTextColorInt( R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Only this column has an end margin, which keeps the status text autoSize(36)
                    // from the row's right edge and matches the start margin of the left column.
                    marginEnd = autoSize( 36)
                }
            }.lparams(width = 0, height = autoSize( 100), weight = 2f)
        }.lparams(width = matchParent, height = autoSize( 100))

    }

}
