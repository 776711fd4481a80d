/*
 * Builds one list row for a GGConvertConfigData item with Anko's DSL inside the frame that
 * BaseViewHolder supplies. The row stacks two white, vertically centred label/value lines, one for
 * the item's srcname and one for its convertratio, then a grey divider bar. Both labels carry a
 * 1-based position taken from dataIndex. Both values are set through bindOptional callbacks on
 * data, and each starts with a grey hint text.
 */
package cn.taldevan.rma.view.base.home.commodity.viewholder

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GGConvertConfigData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.CommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * The activity is handed to BaseViewHolder as its context. Each instance renders the item bound to
 * its data.
 */
class HedgeFutureVarietyViewholder(private val activity: AppCompatActivity,
                                   private val viewModel: CommodityInformationViewModel)
    : BaseViewHolder<GGConvertConfigData>(activity) {

    /**
     * The row fills the list's width, and its height follows its content: two 132-unit lines, one
     * viewItemUI and an 8-unit bar.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(context) {
                        // The label is 1-based, so dataIndex 0 shows index 1.
                        text = "期货品种${dataIndex + 1}"
                    }
                    // This passes 31 (21 + 10) to setTextSizeAuto, so text scales the same way as
                    // the autoSize margins.
                    setTextSizeAuto(21 + 10)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(60)
                }

                textView {
                    data.bindOptional(context) { bean ->
                        text = bean?.srcname
                    }
                    // The hint is assigned after the binding is registered and uses the lighter
                    // hint colour, not the label's black.
                    text = "请选择套保品种自动填入"
                    setTextSizeAuto(21 + 10)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }

                emptyView()
            }.lparams(matchParent, autoSize(132))
            viewItemUI()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(context) {
                        text = "期货品种系数${dataIndex + 1}"
                    }
                    setTextSizeAuto(21 + 10)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(60)
                }

                textView {
                    data.bindOptional(context) { bean ->
                        text = bean?.convertratio
                    }
                    text = "请选择套保品种自动填入"
                    setTextSizeAuto(21 + 10)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    // This value's start margin is 30, not the 80 used in the first line, so both
                    // values sit after labels of different lengths.
                    marginStart = autoSize(30)
                }

                emptyView()
            }.lparams(matchParent, autoSize(132))

            // The 8-unit grey bar sits at the bottom of every row.
            view {
                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
            }.lparams(matchParent, autoSize(8))
        }
    }
}
