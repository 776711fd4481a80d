/*
 * Builds one full-width row of the trigger log list, autoSize(95) tall. The row is a vertically
 * centred horizontal layout: a left text filled by CastSurelyAmountObserver, then emptyView(),
 * then a right text filled by CastSurelyStatusObserver, then a hidden more-arrow image. Both texts
 * bind to the holder's data through bindOptional, so the row's content comes only from those
 * observers.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.RSTriggerLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setImageResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CastSurelyDetailsViewHolder(private val activity: AppCompatActivity, private val viewModel: MyCastSurelyViewModel) : BaseViewHolder<RSTriggerLogData>(activity) {


    /**
     * Items stretch to the list width and take the height of their content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            textView {
                data.bindOptional(context, CastSurelyAmountObserver(this))
                setTextSizeAuto(this, 31)
                setTextColorInt(this, R.color.text_hint_color_two)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            emptyView()

            textView {
                data.bindOptional(context, CastSurelyStatusObserver(this))


                setTextSizeAuto(this, 31)
                setTextColorInt(this, R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginEnd = autoSize(25)
            }
            imageView {
                // The arrow is created but kept GONE, so it takes no space in the row.
                visibility = View.GONE
                setImageResource(R.mipmap.rma_more)
                // Set directly rather than through lparams, giving a square icon of autoSize(35).
                layoutParams = LinearLayout.LayoutParams(autoSize(35), autoSize(35)).apply {
                    marginEnd = autoSize(36)
                }
            }


        }.layoutParams = FrameLayout.LayoutParams(matchParent, autoSize(95))
    }
}
