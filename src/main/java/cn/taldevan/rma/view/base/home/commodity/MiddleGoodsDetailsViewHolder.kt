/*
 * Builds, with the Anko layout DSL, a list item made of a vertical stack: a fixed header row of
 * four equal-width label cells, then the content from itemView(). All header labels use the same
 * text size call and hint color, and the header row and each cell share the height autoSize(90).
 * The holder is typed for String items.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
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

class MiddleGoodsDetailsViewHolder(private val activity: AppCompatActivity) : BaseViewHolder<String>(activity) {

    /**
     * Items fill the parent's width and take their height from their content, so the header plus
     * itemView() set the height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // Each of the four cells has width 0 and weight 1f, so they split the row evenly: on a
            // 1080 px row each cell gets 270 px.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "修改时间"
                        setTextSizeAuto(29)

                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1f)

                // Unlike the other cells, this one holds two labels side by side and centers them
                // only horizontally, so they sit at the top of the cell.
                linearLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        text = "修改前套保比例"
                        setTextSizeAuto(29)

                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        // The margin moves only this first label down; the second label stays
                        // aligned to the cell's top.
                        topMargin = autoSize(20)
                    }

                    textView {
                        text = "修改后套保比例"
                        setTextSizeAuto(29)

                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "备注"
                        setTextSizeAuto(29)

                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "修改人"
                        setTextSizeAuto(29)

                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1f)
            }.lparams(matchParent, autoSize(90))

            // Placed below the header row inside the same vertical stack.
            itemView()
        }.lparams(matchParent, wrapContent)
    }


}
