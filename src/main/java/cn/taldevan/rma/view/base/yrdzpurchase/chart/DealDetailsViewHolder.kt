/*
 * Builds the layout of one row of a deal-details list as a vertical stack. The top of the stack is
 * a three-column header showing time, deal price and deal volume, and itemView() adds content
 * below it. The header is fixed at the row's top, so the column layout and the header height are
 * set here. The holder takes the full width and is only as tall as its content.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DealDetailsViewHolder(private val activity: AppCompatActivity, private val viewModel: DealDetailsViewModel) : BaseViewHolder<String>(activity) {
    /**
     * Width and height for the holder root: the width spans the parent and the height wraps the
     * header plus whatever itemView() adds.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            //表头
            linearLayout {
                // The text size and cell height are shared by all three header cells and pass
                // through setTextSizeAuto and autoSize, so changing these two values keeps the
                // cells identical.
                val itemTextSize = 30
                val itemHeight = 100
                // 成交时间
                textView {
                    gravity = Gravity.CENTER
                    text = "时间"
                    setTextSizeAuto(itemTextSize)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams {
                    // A width of 0 with weight 1 on each of the three cells makes LinearLayout
                    // split the row into equal thirds. A nonzero width would be added before the
                    // weighted share and make the columns uneven.
                    width = 0
                    height = itemHeight.autoSize()
                    weight = 1.0F
                }
                // 成交价格
                textView {
                    gravity = Gravity.CENTER
                    text = "成交价"
                    setTextSizeAuto(itemTextSize)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams {
                    width = 0
                    height = itemHeight.autoSize()
                    weight = 1.0F
                }
                // 成交数量
                textView {
                    gravity = Gravity.CENTER
                    text = "成交量"
                    setTextSizeAuto(itemTextSize)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams {
                    width = 0
                    height = itemHeight.autoSize()
                    weight = 1.0F
                }
            }.lparams(matchParent, 100.autoSize())

            // Placed after the header inside the same vertical layout, so its content always sits
            // below the column titles.
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
