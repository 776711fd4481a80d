/*
 * Builds one list row for an Acclist item: a vertically centred horizontal layout holding a single
 * label that shows the account name and account id joined by a slash. The label is redrawn from
 * the bound data, and its font size is picked by the label's length.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.Acclist
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class FutureAccountViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: FutureSetViewModel
) : BaseViewHolder<Acclist>(activity) {
    /**
     * The row is a scaled 360 units wide, and its height wraps its content.
     */
    override val itemSize = intArrayOf(autoSize(360), wrapContent)


    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                // Because data may be null, a missing field prints as "null" in the label.
                data.bindOptional(context) { data ->
                    val content = "${data?.accountname}/${data?.accountid}"
                    text = content
                    // Long account labels use a smaller font
                    if (content.length > 22) {
                        setTextSizeAuto(22)
                    } else {
                        setTextSizeAuto(29)
                    }
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(32)
            }
        }.lparams(autoSize(360), autoSize(90))
    }

}
