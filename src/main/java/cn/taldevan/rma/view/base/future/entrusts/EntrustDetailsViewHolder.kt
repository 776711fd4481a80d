/*
 * Renders one deal order as a list row of three equal-width centered columns: trade time, trade
 * quantity and trade price. The row is a horizontal layout inside the holder's frame. Each text
 * view registers a bindOptional callback on the holder's data that sets its text from one field of
 * the item, so a null item or field gives null text.
 */
package cn.taldevan.rma.view.base.future.entrusts

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class EntrustDetailsViewHolder(private val activity: AppCompatActivity) : BaseViewHolder<DealOrderData>(activity) {
    /**
     * The row spans the parent's width, and its height wraps the content, which is the
     * fixed-height layout below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            // Vertical centering keeps all three columns on one baseline within the 90-unit
            // auto-sized row height set at the end of this block.
            gravity = Gravity.CENTER_VERTICAL
            textView {
                gravity = Gravity.CENTER
                // The trade time is formatted through toShowTime as month-day plus hours, minutes
                // and seconds.
                data.bindOptional(context) { item ->
                    text = item?.tradetime?.toShowTime("MM-dd HH:mm:ss")
                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(30)

            }.lparams(0, wrapContent) { weight = 1F }
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) { item ->
                    text = item?.tradeqty
                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(30)
            }.lparams(0, wrapContent) {
                weight = 1F
            }
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) { item ->
                    text = item?.tradeprice
                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(30)
            }.lparams(0, wrapContent) { weight = 1F }
        }.lparams(matchParent, autoSize(90))
    }
}
