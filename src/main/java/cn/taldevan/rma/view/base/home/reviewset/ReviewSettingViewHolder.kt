/*
 * Builds one settings row for a list adapter: a fixed label and a check box styled as a switch, in
 * a horizontal row of fixed scaled height. The row is created with Anko DSL calls inside the
 * holder's frame layout, and the check box reports each checked change to one shared listener
 * object.
 */
package cn.taldevan.rma.view.base.home.reviewset

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ReviewSettingViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: ReviewSettingViewModel
) : BaseViewHolder<String>(activity) {

    /**
     * Each item fills the parent's width and takes its content's height, while the inner row fixes
     * its own height at 90 scaled units.
     */
    override val itemSize = intArrayOf(
        matchParent,
        wrapContent
    )

    override fun _FrameLayout.createContentView() {

        linearLayout {

            // Centres the label and the check box vertically within the 90-unit row.
            gravity = Gravity.CENTER_VERTICAL

            textView {
                text = "订单审核"

                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(
                wrapContent,
                wrapContent
            ) {
                marginStart = 36.autoSize()
            }

            emptyView()

            checkBox {

                // Removing the button drawable leaves the selector background as the only visual
                // sign of the checked state, so the box reads as a switch.
                buttonDrawable = null

                background = resources.getDrawable(R.drawable.checkbox_switch_selector)

                // The same listener object serves every row built by any holder.
                setOnCheckedChangeListener(ReviewSettingViewHolderCreateContentListener)

            }.lparams(
                100.autoSize(),
                100.autoSize()
            ) {

                // The start margin is scaled with autoSize, like the label's margin and the check
                // box's 100-unit size.
                marginStart = 36.autoSize()

            }


        }.lparams(
            matchParent,
            90.autoSize()
        )


    }

}
