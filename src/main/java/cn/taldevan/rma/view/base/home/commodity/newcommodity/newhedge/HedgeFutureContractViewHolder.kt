/*
 * Builds one list row for a TBGoods item as a horizontal bar with three texts: goodsname,
 * enumdicname and agreeunit. Each text is filled through data.bindOptional, reading its field
 * null-safely, so a missing item leaves the text null rather than throwing. All three texts use
 * size 31 and the same colour. The row sits inside the holder's FrameLayout.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.TBGoods
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class HedgeFutureContractViewHolder(private val activity: AppCompatActivity, private val viewModel: NewCommodityInformationViewModel) :
        BaseViewHolder<TBGoods>(activity) {
    /**
     * The holder's item fills the parent's width, and its height follows the content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            backgroundResource = R.drawable.rma_list_item_bg
            gravity = Gravity.CENTER_VERTICAL
            textView {
                data.bindOptional(context) {
                    // A null item gives null text, which clears the TextView.
                    text = it?.goodsname
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                // The first text gets a start margin and the last text gets an end margin, so both
                // stay clear of the row's edges.
                marginStart = autoSize(20)
            }
            emptyView()
            textView {
                data.bindOptional(context) {
                    text = it?.enumdicname
                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
            }.lparams(wrapContent, wrapContent)
            emptyView()
            textView {
                data.bindOptional(context) {
                    text = it?.agreeunit
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginEnd = autoSize(20)
            }
        }.lparams(matchParent, autoSize(96)) {
            marginStart = autoSize(157)
            marginEnd = autoSize(78)
            bottomMargin = autoSize(10)
        }
    }
}
