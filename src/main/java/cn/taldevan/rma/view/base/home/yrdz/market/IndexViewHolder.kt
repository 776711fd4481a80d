/*
 * Builds one list row for a WrSpotGroupTradeSumData item. The row shows the delivery goods name,
 * last average price, today's average price, the change and the change ratio. createContentView
 * places a horizontal strip of five equal-width cells in a vertical container, then appends
 * itemView() below the strip. Each cell's text view registers a lambda through data.bindOptional,
 * and that lambda writes one field of the item into the view rather than setting the text once at
 * creation. The constructor uses fragment.context!!, so building the holder throws if the fragment
 * has no context yet.
 */
package cn.taldevan.rma.view.base.home.yrdz.market

import android.view.Gravity

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrSpotGroupTradeSumData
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

/**
 * 指数行情ViewHolder
 */
class IndexViewHolder(private val fragment: Fragment) : BaseViewHolder<WrSpotGroupTradeSumData>(fragment.context!!) {

    /**
     * The row fills the parent's width, and its height follows its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                // Each cell has width 0 and weight 1f, so the five cells split the strip equally.
                // Each cell is 80 units tall inside the 94-unit strip. Only this first cell is
                // left-aligned, with a 36-unit start margin; the other four cells are centred.
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // The bound item may be null, so the safe call sets null text instead of
                        // throwing.
                        data.bindOptional(context) {
                            text = it?.deliverygoodsname
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_blue_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(0, 80.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            text = it?.lastavgprice
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 80.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            // todayavgprice is converted with toString(). A null value stays null
                            // because of the safe call.
                            text = it?.todayavgprice?.toString()
                        }
                        setTextColorInt(R.color.rma_red_color)
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 80.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            // The colour is set inside the binding, so it is applied again each
                            // time the lambda runs. It is always the red colour, whatever the
                            // value.
                            setTextColorInt(R.color.rma_red_color)
                            // roundNum receives the possibly null change, with 2 as its digit
                            // argument.
                            text = NumberUtils.roundNum(it?.updown, 2)
                        }
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 80.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            setTextColorInt(R.color.rma_red_color)
                            text = it?.updownratio
                        }
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 80.autoSize(), 1f)
            }.lparams(matchParent, 94.autoSize())
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
