/*
 * Builds one row of a team's trade-order list as four weighted columns: account name and trade
 * time, goods name and buy/sell side, price and quantity, and total amount. Each text view
 * registers a bindOptional callback on the holder's data, so its text is refreshed from whatever
 * MyTeamOrderData item the holder is given. The view model is stored but not read here.
 */
package cn.taldevan.rma.view.base.main.team

import android.text.TextUtils
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MyTeamOrderData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TeamOrderViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: MyTeamViewModel
) : BaseViewHolder<MyTeamOrderData>(activity) {
    /**
     * Rows fill the list width and wrap their height, so the fixed 130-unit column height below
     * sets the row height.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        // Shared design values for the main text size and the vertical and horizontal spacing; the
        // spacing is passed through autoSize before it is used as a margin.
        val textsize1 = 32
        val vspacing = 30
        val hspacing = 36
        // Each column has width 0 and a weight, so the row width splits 3:2:2:2.
        linearLayout {
            verticalLayout {
                gravity = Gravity.LEFT
                textView {
                    // The bound item may be null, in which case the text becomes null and the view
                    // shows nothing.
                    data.bindOptional(context) { item ->
                        text = item?.accountname
                    }
                    setTextSizeAuto(textsize1)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    topMargin = vspacing.autoSize()
                    marginStart = hspacing.autoSize()
                }
                textView {
                    data.bindOptional(context) { item ->
                        text = item?.tradetime
                    }
                    setTextSizeAuto(23)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    topMargin = 10.autoSize()
                    marginStart = hspacing.autoSize()
                }
            }.lparams(width = 0, height = 130.autoSize(), weight = 3f)
            verticalLayout {
                gravity = Gravity.LEFT
                textView {
                    data.bindOptional(context) { item ->
                        text =  item?.goodsname
                    }
                    setTextSizeAuto(textsize1)
                    // Goods names are kept to one line and cut with an ellipsis at the end, so a
                    // long name cannot push the text past the fixed column height.
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    topMargin = vspacing.autoSize()
                }
                textView {
                    data.bindOptional(context) { item ->
                        when {
                            item?.buyorsell == "0" -> {
                                text = "买入"
                                setTextColorInt(R.color.rma_red_color)
                            }
                            item?.buyorsell == "1" -> {
                                text = "卖出"
                                setTextColorInt(R.color.rma_green_color)
                            }
                        }
                    }
                    setTextSizeAuto(textsize1)
                    setTextColorInt(R.color.rma_red_color)
                }.lparams()
            }.lparams(width = 0, height = 130.autoSize(), weight = 2f)
            verticalLayout {
                gravity = Gravity.LEFT
                textView {
                    data.bindOptional(context) { item ->
                        text = NumberUtils.roundNum(item?.tradeprice, 2)
                    }
                    setTextSizeAuto(textsize1)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    topMargin = vspacing.autoSize()
                }
                textView {
                    data.bindOptional(context) { item ->
                        text = NumberUtils.roundNum(item?.tradeqty, item?.qtydecimalplace?.toInt() ?: 2)
                    }
                    setTextSizeAuto(textsize1)
                    setTextColorInt(R.color.rma_red_color)
                }.lparams()
            }.lparams(width = 0, height = 130.autoSize(), weight = 2f)
            verticalLayout {
                // Only this column centers its single line vertically; the other columns stack two
                // lines from the top using top margins.
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context) { item ->
                        text = NumberUtils.roundNum(item?.tradeamount, 2)
                    }
                    setTextSizeAuto(textsize1)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    // This end margin mirrors the start margin on the first column, so the row is
                    // padded evenly at both edges.
                    marginEnd = hspacing.autoSize()
                }
            }.lparams(width = 0, height = 130.autoSize(), weight = 2f)
        }
    }
}
