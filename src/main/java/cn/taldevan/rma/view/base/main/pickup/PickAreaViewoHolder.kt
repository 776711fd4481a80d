/*
 * Builds a white vertical card for a PickAreaData item: a name row, an address row, then
 * itemView() beneath them. Both text views read the holder's data through bindOptional, so their
 * text follows whichever item is bound and is not fixed when the view is built.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.lifecycle.bindOptional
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

/**
 * 在哪取货
 */
class PickAreaViewoHolder(private val activity: AppCompatActivity,
                          private val viewModel: PickUpGoodsViewModel) :
    BaseViewHolder<PickAreaData>(activity) {
    /**
     * Width fills the parent and height wraps the stacked rows.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            background = resources.getDrawable(R.color.white)

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(context) {
                        // it may be null, and then the text is set to null.
                        text = it?.username
                    }
                    val size = 31
                    setTextSizeAuto(size)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(70))


            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context) {
                        text = it?.address
                    }
                    val size = 31
                    setTextSizeAuto(size)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(40)) {
                // This bottom margin separates the address row from the itemView content added
                // next.
                bottomMargin = autoSize(30)
            }

            // Added last, so the vertical layout places it below both text rows.
            itemView()
        }
    }
}
