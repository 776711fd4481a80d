/*
 * Renders one list row for a WrFactorTypeInfoExData item as a white horizontal bar with the item's
 * name on the left and its value on the right. Both texts are set inside bindOptional callbacks on
 * the holder's data, so the views are built once and their text comes only from those callbacks.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrFactorTypeInfoExData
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

/**
 * 列表项：左侧名称，右侧数值
 */
class FinanceContentVIewHolder(private val activity: AppCompatActivity, private val viewmodel: FinanceManagementViewModel) :
        BaseViewHolder<WrFactorTypeInfoExData>(activity) {
    /**
     * Rows span the full list width, and their height comes from the content, which the inner
     * layout fixes at autoSize(120).
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            background = resources.getDrawable(R.color.white)

            // The fixed autoSize(250) column makes every value start at the same horizontal
            // offset, however long the name is.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // The callback may receive null, in which case it?.name sets null and the
                    // label shows empty.
                    data.bindOptional(context) {
                        text = it?.name
                    }

                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(35)
                }

            }.lparams(autoSize(250), autoSize(120))

            textView {
                // This uses the same null handling as the name, so a missing item leaves the value
                // text empty.
                data.bindOptional(context) {
                    text = it?.value
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(35)
            }

        }.lparams(matchParent, autoSize(120))


    }
}
