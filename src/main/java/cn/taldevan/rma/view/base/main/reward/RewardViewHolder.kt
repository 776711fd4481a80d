/*
 * Builds, with the Anko layout DSL, the list-row view for one BrokerRewardLogData entry: a
 * fixed-height horizontal row split into four equal-width columns, then itemView() beneath it. The
 * columns show the source user name over the creation time, a reward-type label, the source amount
 * and the reward amount. Each text view registers a bindOptional callback on the holder's data,
 * and the callback writes the matching field of the bound item into that view.
 */
package cn.taldevan.rma.view.base.main.reward

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BrokerRewardLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class RewardViewHolder (private val activity: AppCompatActivity) : BaseViewHolder<BrokerRewardLogData>(activity) {

    /**
     * The row spans the parent's width, and its height wraps the content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        // The outer vertical layout stacks the row, which is autoSize(140) high, above itemView().
        verticalLayout {
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView{
                        // The item may be null; the safe call then sets the text to null, which
                        // leaves the view empty.
                        data.bindOptional(context) { broker ->
                            text = broker?.srcusername
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(25)
                        marginStart = autoSize(36)
                    }
                    textView{
                        data.bindOptional(context) { broker ->
                            text = broker?.createtime
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(140)) {
                    weight = 1f
                }
                linearLayout{
                    gravity = Gravity.CENTER
                    textView{
                        // Reward type: "1" promotion, "2" and "3" consumption
                        data.bindOptional(context) { broker ->
                            when {
                                // The type is compared as a string. Any other rewardtype, or a
                                // null item, matches no branch, so the text keeps whatever value
                                // it last had.
                                broker?.rewardtype == "1" -> text = "推广"
                                broker?.rewardtype == "2" -> text = "消费"
                                broker?.rewardtype == "3" -> text = "消费"
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(140)){
                    weight = 1f
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView{
                        // For type "1" the amount column shows "--" instead of srcamount. Other
                        // types, and a null item, take the else branch; a null item sets the text
                        // to null.
                        data.bindOptional(context) { broker ->
                            if (broker?.rewardtype=="1")
                            {
                                text = "--"
                            }
                            else
                            {
                                text = broker?.srcamount
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(140)){
                    weight = 1f
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView{
                        data.bindOptional(context) { broker ->
                            text = broker?.rewardamount
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        // This end margin mirrors the first column's start margin of autoSize(36),
                        // so the outer texts sit the same distance from both edges of the row.
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(140)){
                    weight = 1f
                }
            }.lparams(matchParent, autoSize(140))
            // itemView() is added as the second child of the outer vertical layout, directly below
            // the row.
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
