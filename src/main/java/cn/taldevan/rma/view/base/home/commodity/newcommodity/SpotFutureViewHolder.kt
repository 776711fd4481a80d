/*
 * Builds one row of a goods-group list as a horizontal bar with three texts: the group name, the
 * enumdicname value and the convert ratio. Each text view binds to the holder's data separately,
 * so a new item updates all three texts in place. All sizes and margins go through autoSize.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.Ermcp3GoodsGroupEx
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SpotFutureViewHolder constructor(private val activity: AppCompatActivity,
                                       private val viewModel: NewCommodityInformationViewModel) : BaseViewHolder<Ermcp3GoodsGroupEx>(activity) {
    /**
     * Rows take the full width, and their height comes from the content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            backgroundResource = R.drawable.rma_list_item_bg
            gravity = Gravity.CENTER_VERTICAL
            textView {
                // A null item sets the text to null, which leaves this view blank instead of
                // showing stale text.
                data.bindOptional(context) { t: Ermcp3GoodsGroupEx? ->
                    text = t?.goodsgroupname
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                // The start margin here and the end margin on the last text inset the texts 20
                // autoSize units from the bar's edges.
                marginStart = 20.autoSize()
            }

            emptyView()
            textView {
                data.bindOptional(context) { t: Ermcp3GoodsGroupEx? ->
                    text = t?.enumdicname
                }
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
            }.lparams(width = wrapContent, height = wrapContent)
            emptyView()
            textView {
                data.bindOptional(context) { t: Ermcp3GoodsGroupEx? ->
                    text = t?.convertratio
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                marginEnd = 20.autoSize()
            }

        }.lparams(width = matchParent, height = 96.autoSize()) {
            // The bar is 96 autoSize units tall, with unequal side insets (157 at the start, 78 at
            // the end) and 10 units below it to separate rows.
            marginStart = 157.autoSize()
            marginEnd = 78.autoSize()
            bottomMargin = 10.autoSize()
        }

    }
}
