/*
 * Renders one trade of a holding as a 90-unit row with three centered, equal-width columns: trade
 * time, quantity and open price, matching the header columns in HoldDetailsActivity. Each text
 * view binds to the holder's data through bindOptional, so the row refreshes whenever a new item
 * is bound. A null item or field sets that column's text to null, which a TextView shows as empty.
 */
package cn.taldevan.rma.view.base.future.holds

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.futureOrders.HolderDetailsListData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class HoldDetailsViewHolder(private val activity: AppCompatActivity) :
    BaseViewHolder<HolderDetailsListData>(activity) {
    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            textView {
                gravity = Gravity.CENTER
                // toShowTime with "MM-dd HH:mm:ss" shows month, day and time and leaves out the
                // year.
                data.bindOptional(context) { detail ->
                    text = detail?.tradetime?.toShowTime("MM-dd HH:mm:ss")
                }

                setTextColorInt(R.color.rma_black_33)
                // 51 - 21 gives 30, the size the header row in HoldDetailsActivity uses, so the
                // headers and cells match.
                setTextSizeAuto(51 - 21)
            }.lparams(0, wrapContent, 1f)


            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) { detail ->
                    text = detail?.holderqty

                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(51 - 21)

            }.lparams(0, wrapContent, 1f)


            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) { detail ->
                    text = detail?.openprice
                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(51 - 21)

            }.lparams(0, wrapContent, 1f)

        }.lparams(matchParent, 90.autoSize())
    }

    /**
     * Each item spans the full width and wraps its height, which the inner 90-unit row then sets.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

}
